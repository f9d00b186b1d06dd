/*
 * Checks that in the InitFree build, once the play count is set to 6, the quit button opens a
 * dialog titled Quit and leaves the activity running.
 */
package com.welvitro.mobile.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbelix.android.AppRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;

@RunWith(AppRunner.class)
@AppRunner.App("InitFree")
public class FreeQuitTest {

	@Test
	public void quitPastFivePlaysAsksToBuyOrRateFirst() {
		SplashMenu menu = Apps.startMenu();
		// The count is set before the press, so it is already in place when the press is handled.
		GameSettings2.instance.setValue(GameSettings2.timesPlayedKey, new Integer(6));
		Apps.press((ImageTile) menu.buttons.lastElement());
		// The dialog appears later, so the test polls for up to 10 s instead of reading it at
		// once.
		assertTrue(AppRunner.until(() -> ShadowAlertDialog.getLatestDialog() != null, 10000));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Quit", org.robolectric.Shadows.shadowOf(dialog).getTitle().toString());
		// The activity is not finishing while the dialog waits for an answer.
		assertFalse(Apps.app.get().isFinishing());
	}
}
