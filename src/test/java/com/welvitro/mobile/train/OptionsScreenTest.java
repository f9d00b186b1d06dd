/*
 * Opens the options in the Init build and checks each widget on a fresh install. It expects eight
 * check boxes, seven spinners with their stored values, the Navigation label, and a toolbar with
 * two items.
 */
package com.welvitro.mobile.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbelix.android.AppRunner;

@RunWith(AppRunner.class)
@AppRunner.App("Init")
public class OptionsScreenTest {

	@Test
	public void optionsOpenWithEveryOptionShowingItsStoredValue() {
		PreferencesScreen s = Options.open();
		String[] checks = { "doubleclick", "showmorebutton", "screenshot", "bricksbar", "bricksgravity",
				"thememusic", "ingamemusic", "soundfx" };
		for (int i = 0; i < checks.length; i++) {
			assertTrue(checks[i], s.loadImage(checks[i]) instanceof CheckItem);
		}
		String[] spinners = { "menuordir", "guess", "puzzle", "maze", "math", "reversi", "fourinarow" };
		// Matched by index with spinners: menuordir 1, guess 4, puzzle 3, maze 4, math 0, reversi
		// 13, fourinarow 13.
		String[] stored = { "1", "4", "3", "4", "0", "13", "13" };
		for (int i = 0; i < spinners.length; i++) {
			assertEquals(spinners[i], stored[i], ((ArrowSelector) s.loadImage(spinners[i])).getCurrentValue());
		}
		assertFalse(((CheckItem) s.loadImage("doubleclick")).checked);
		assertTrue(((CheckItem) s.loadImage("bricksgravity")).checked);
		assertEquals("Navigation", ((TextItem) s.loadImage("menulabel")).text);
		// The caption of menuordir is filled in after the screen opens, so it is polled for up to
		// 5 s instead of read at once.
		assertTrue(AppRunner.until(() -> "Menu only".equals(((TextItem) s.loadImage("menuordir")).text), 5000));
		assertEquals(2, s.toolbar.getItems().size());
	}
}
