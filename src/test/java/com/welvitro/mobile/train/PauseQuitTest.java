/*
 * Starts the app at its menu, then pauses and resumes it. It checks that the same menu object is
 * still on screen and that one RenderLoop thread is running. Pressing the menu's last button must
 * then finish the activity.
 */
package com.welvitro.mobile.train;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbelix.android.AppRunner;

@RunWith(AppRunner.class)
@AppRunner.App("Init")
public class PauseQuitTest {

	@Test
	public void pauseAndResumeKeepTheScreenAndQuitEndsTheApp() {
		SplashMenu menu = Apps.startMenu();
		Apps.app.pause();
		Apps.app.resume();
		// The half-second idle gives the resumed app time to settle before the screen is compared.
		AppRunner.idle(500);
		assertSame(menu, GameCanvas2.instance.getScreen());
		// One render loop draws the menu after the resume.
		assertTrue(AppRunner.until(() -> Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof RenderLoop).count() == 1, 2000));

		Apps.press((ImageTile) menu.buttons.lastElement());
		AppRunner.idle(500);
		assertTrue(Apps.app.get().isFinishing());
	}
}
