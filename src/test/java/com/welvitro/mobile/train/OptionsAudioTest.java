/*
 * Opens the options in the Dinosaurs build and checks that the three audio check boxes are present
 * and ticked, while the navigation, double-click and maze options are absent.
 */
package com.welvitro.mobile.train;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbelix.android.AppRunner;

@RunWith(AppRunner.class)
@AppRunner.App("Dinosaurs")
public class OptionsAudioTest {

	@Test
	public void dinosaurOptionsHoldOnlyMusicAndSounds() {
		PreferencesScreen s = Options.open();
		assertTrue(((CheckItem) s.loadImage("thememusic")).checked);
		assertTrue(((CheckItem) s.loadImage("ingamemusic")).checked);
		assertTrue(((CheckItem) s.loadImage("soundfx")).checked);
		assertNull(s.loadImage("menuordir"));
		assertNull(s.loadImage("doubleclick"));
		assertNull(s.loadImage("maze"));
	}
}
