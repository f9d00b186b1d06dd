/*
 * Switches navigation to next/previous in the options, saves, and checks that Start then opens the
 * tracks game directly instead of the grid.
 */
package com.welvitro.mobile.train;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbelix.android.AppRunner;

@RunWith(AppRunner.class)
@AppRunner.App("Init")
public class OptionsMenuTypeTest {

	@Test
	public void nextPreviousButtonsChosenInOptionsMakeStartOpenTheFirstGame() {
		PreferencesScreen s = Options.open();
		Options.tap(s, "menuordir", false); // "Menu only" -> "Next / previous"
		// Button 0 is Save.
		SplashMenu menu = Options.leave(s, 0);
		Apps.press((ImageTile) menu.buttons.elementAt(0));
		Apps.screen(TrackScreen.class);
	}
}
