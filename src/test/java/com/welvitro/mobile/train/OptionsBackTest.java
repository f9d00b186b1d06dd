/*
 * Checks that leaving the options through Back restores the stored values of a changed check box
 * and spinner, while the spinner widget keeps showing the edited value.
 */
package com.welvitro.mobile.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbelix.android.AppRunner;

@RunWith(AppRunner.class)
@AppRunner.App("Init")
public class OptionsBackTest {

	@Test
	public void backDropsTheChangedOptions() {
		PreferencesScreen s = Options.open();
		Options.tap(s, "doubleclick", true);
		Options.tap(s, "guess", false); // 4 -> 3 pairs
		// A ticked box is taken into the settings at once.
		assertTrue(AppRunner.until(() -> Boolean.TRUE.equals(
				GameSettings2.instance.getValue(GameSettings2.doubleClickKey)), 5000));
		// Button 1 is Back, which undoes the double-click value that was already written.
		Options.leave(s, 1);
		assertEquals(Boolean.FALSE, GameSettings2.instance.getValue(GameSettings2.doubleClickKey));
		assertEquals(new Integer(4), GameSettings2.instance.getValue(GameSettings2.guessPairsKey));
		// The widget still reads 3, because only the settings were reset.
		assertEquals("3", ((ArrowSelector) s.loadImage("guess")).getCurrentValue());
	}
}
