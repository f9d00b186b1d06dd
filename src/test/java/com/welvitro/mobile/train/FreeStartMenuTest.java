/*
 * Joins the key of each start-menu button in the InitFree build, in order, and compares the result
 * with the expected button layout of the free build.
 */
package com.welvitro.mobile.train;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbelix.android.AppRunner;

@RunWith(AppRunner.class)
@AppRunner.App("InitFree")
public class FreeStartMenuTest {

	@Test
	public void startMenuShowsTheButtonsOfTheFreeBuild() {
		Vector buttons = Apps.startMenu().buttons;
		String keys = "";
		for (int i = 0; i < buttons.size(); i++) {
			// A space follows each key, so the expected string ends with one.
			keys += ((ImageTile) buttons.elementAt(i)).key + " ";
		}
		assertEquals("startmenu.start startmenu.start startmenu.options startmenu.lock startmenu.customize language startmenu.buy startmenu.quit ", keys);
	}
}
