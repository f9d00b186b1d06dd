/*
 * Turns the toddler lock on from the start menu and then off again. While the lock holds, only the
 * start and lock tiles stay enabled, and the quit tile does not finish the activity. Pausing the
 * app then starts the emulator activity again. After unlocking, every tile is enabled and a pause
 * starts nothing.
 */
package com.welvitro.mobile.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbelix.android.AppRunner;
import org.pelbelix.android.MicroEmulator;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import android.content.Intent;

import com.welvitro.mobile.train.customize.TFile;

@RunWith(AppRunner.class)
@AppRunner.App("InitFree")
public class ToddlerLockTest {

	@Test
	public void lockLeavesStartAndLockAndBringsThePausedAppBack() {
		SplashMenu menu = Apps.startMenu();
		// quit is the menu's last tile; lock is whichever tile has the key startmenu.lock, and it
		// stays null if no tile does.
		ImageTile lock = null, quit = (ImageTile) menu.buttons.lastElement();
		for (int i = 0; i < menu.buttons.size(); i++) {
			if ("startmenu.lock".equals(((ImageTile) menu.buttons.elementAt(i)).key)) {
				lock = (ImageTile) menu.buttons.elementAt(i);
			}
		}
		Apps.press(lock);
		AppRunner.tap(160, 452, 300); // Close of the how-to-unlock box
		assertTrue(AppRunner.until(() -> TFile.toddlerIsLocked(), 5000));
		for (int i = 0; i < menu.buttons.size(); i++) {
			ImageTile b = (ImageTile) menu.buttons.elementAt(i);
			assertEquals(b.key, "startmenu.start".equals(b.key) || b == lock, b.enabled);
		}
		Apps.press(quit);
		assertFalse(Apps.app.get().isFinishing());

		// Home under the lock: the service (told "lock", then "pause;<app>") starts the app again.
		ShadowApplication shadow = shadowOf(RuntimeEnvironment.getApplication());
		Apps.app.pause();
		AppRunner.idle(200);
		// The shadow application queues the activities that were started; the restart must name
		// MicroEmulator in the package that SplashMenu.userNote holds.
		Intent back = shadow.getNextStartedActivity();
		assertEquals(MicroEmulator.class.getName(), back.getComponent().getClassName());
		assertEquals(SplashMenu.userNote, back.getComponent().getPackageName());
		Apps.app.resume();

		Apps.press(lock);
		assertFalse(TFile.toddlerIsLocked());
		for (int i = 0; i < menu.buttons.size(); i++) {
			assertTrue(((ImageTile) menu.buttons.elementAt(i)).enabled);
		}
		Apps.app.pause();
		AppRunner.idle(200);
		// Null here means the pause after unlocking queued no activity start.
		assertNull(shadow.getNextStartedActivity());
	}
}
