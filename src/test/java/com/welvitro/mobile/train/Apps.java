package com.welvitro.mobile.train;

import static org.junit.Assert.assertTrue;

import org.pelbelix.android.AppRunner;
import org.pelbelix.android.MicroEmulator;
import org.robolectric.android.controller.ActivityController;

/** Steps of a person at the apps' screens, waiting as long as the app takes (tests only). */
final class Apps {

	static ActivityController<MicroEmulator> app;

	/** Starts the app and waits until its start menu is laid out. */
	static SplashMenu startMenu() {
		app = AppRunner.launch();
		final SplashMenu menu = screen(SplashMenu.class);
		assertTrue(AppRunner.until(() -> ((ImageTile) menu.buttons.lastElement()).height > 0, 10000));
		return menu;
	}

	/** Waits until the screen shown is a T, and returns it. */
	static <T> T screen(Class<T> type) {
		assertTrue("no " + type.getName() + " but " + GameCanvas2.instance.getScreen(),
				AppRunner.until(() -> type.isInstance(GameCanvas2.instance.getScreen()), 10000));
		return type.cast(GameCanvas2.instance.getScreen());
	}

	/** Taps the middle of a start-menu button. */
	static void press(ImageTile button) {
		AppRunner.tap(button.left + button.width / 2, button.top + button.height / 2, 300);
	}

	/** Opens the game grid from the start menu and closes the back-button hint. */
	static MenuCanvas grid() {
		press((ImageTile) startMenu().buttons.elementAt(0));
		MenuCanvas grid = screen(MenuCanvas.class);
		AppRunner.idle(500);
		AppRunner.tap(160, 353, 300);
		return grid;
	}
}
