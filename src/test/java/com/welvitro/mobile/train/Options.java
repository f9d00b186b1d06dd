package com.welvitro.mobile.train;

import static org.junit.Assert.assertTrue;

import org.pelbelix.android.AppRunner;

/** The Options screen as a person reaches and uses it (tests only). */
final class Options {

	/** Starts the app, taps Options on its start menu and waits for the options laid out. */
	static PreferencesScreen open() {
		return open(Apps.startMenu());
	}

	static PreferencesScreen open(SplashMenu menu) {
		for (int i = 0; i < menu.buttons.size(); i++) {
			if (menu.buttons.elementAt(i) instanceof OpenPreferencesButton) {
				Apps.press((ImageTile) menu.buttons.elementAt(i));
			}
		}
		PreferencesScreen s = Apps.screen(PreferencesScreen.class);
		assertTrue(AppRunner.until(() -> s.loadImage("soundfx").offsetY > 0, 10000));
		return s;
	}

	/** Scrolls the named widget into view and taps it near its left or right end. */
	static void tap(PreferencesScreen s, String name, boolean right) {
		Forms.tap(s, s.loadImage(name), right);
	}

	/** Taps Save (0) or Back (1) on the toolbar and waits for the start menu laid out again. */
	static SplashMenu leave(PreferencesScreen s, int button) {
		AppRunner.tap(s.getWidth() * (2 * button + 1) / 4, s.getHeight() - s.toolbar.getHeight() / 2, 500);
		SplashMenu menu = Apps.screen(SplashMenu.class);
		assertTrue(AppRunner.until(() -> ((ImageTile) menu.buttons.lastElement()).height > 0, 10000));
		return menu;
	}
}
