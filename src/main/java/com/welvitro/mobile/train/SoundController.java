/*
 * Starts and stops two looping music ids, theme and theme-track, in response to (screen, event)
 * pairs. It tracks themePlaying and trackPlaying so a repeated event doesn't restart a loop
 * already running. Preference events stop one id, and init pause stops the theme id and clears
 * both flags. Init resume starts whatever the settings enable unless a tracks or music screen is
 * on top. changetheme restarts the theme, and show picks theme music, in-game music or silence by
 * screen name.
 */
package com.welvitro.mobile.train;

class SoundController implements StringPairHandler {
	private final Init init;
	private SoundService sound;
	/**
	 * With useAltIcons the theme is played on the theme-track id, so this flag can be true while
	 * that id is the one sounding.
	 */
	private boolean themePlaying;
	private boolean trackPlaying;

	SoundController(Init init) {
		this.init = init;
		this.sound = new SoundService();
		this.themePlaying = false;
		this.trackPlaying = false;
	}

	@Override
	public void onPair(String screenName, String patternName) {
		if ("stopingamemusic".equals(patternName) && "preferences".equals(screenName)) {
			// Errors from stop are ignored and the flag is cleared either way.
			if (trackPlaying) { try { sound.stop("theme-track"); } catch (Exception e) { } trackPlaying = false; }
		}
		if ("stopthememusic".equals(patternName) && "preferences".equals(screenName)) {
			if (themePlaying) { try { sound.stop("theme"); } catch (Exception e) { } themePlaying = false; }
		}

		if ("resume".equals(patternName) && "init".equals(screenName)) {
			boolean paused = false;
			// Resume keeps music off when the top screen is a PaintScreen whose name starts with
			// tracks or equals music; the class is loaded once by name and cached in
			// Init.cachedRuClass.
			Object peeked = ScreenNavigator.peekScreen();
			if (peeked != null && (Init.cachedRuClass != null ? Init.cachedRuClass : (Init.cachedRuClass = Init.loadClass("com.welvitro.mobile.train.PaintScreen"))).isAssignableFrom(peeked.getClass())
					&& (String.valueOf(((PaintScreen)peeked).getName()).startsWith("tracks") || "music".equals(((PaintScreen)peeked).getName()))) {
				paused = true;
			}
			if (!paused) {
				// Both ids can start here when both settings are on.
				if (((Boolean)GameSettings2.instance.getValue(GameSettings2.playThemeKey)).booleanValue()) {
					if (!themePlaying) {
						if (PaintScreen.useAltIcons) {
							// The alternative theme uses the splash-mode file on the theme-track
							// id.
							sound.play("theme-track", "theme-track" + SplashMenu.splashMode + PaintScreen.oggExtension, true);
						} else {
							sound.play("theme", PaintScreen.soundFolder + PaintScreen.themeRoot + PaintScreen.oggExtension, true);
						}
						themePlaying = true;
					}
				}
				if (((Boolean)GameSettings2.instance.getValue(GameSettings2.playIngameThemeKey)).booleanValue()) {
					if (!trackPlaying) {
						sound.play("theme-track", "theme-track" + SplashMenu.splashMode + PaintScreen.oggExtension, true);
						trackPlaying = true;
					}
				}
			}
		} else if ("pause".equals(patternName) && "init".equals(screenName)) {
			try { sound.stop("theme"); } catch (Exception e) { }
			// Both flags are cleared so the next resume or show starts music again.
			themePlaying = false;
			trackPlaying = false;
		} else if ("changetheme".equals(patternName)) {
			// Restarts with the current theme files; if the theme setting is off, the theme stays
			// stopped and the flags keep their values.
			try { sound.stop("theme"); } catch (Exception e) { }
			if (((Boolean)GameSettings2.instance.getValue(GameSettings2.playThemeKey)).booleanValue()) {
				if (PaintScreen.useAltIcons) {
					sound.play("theme-track", "theme-track" + SplashMenu.splashMode + PaintScreen.oggExtension, true);
				} else {
					sound.play("theme", PaintScreen.soundFolder + PaintScreen.themeRoot + PaintScreen.oggExtension, true);
				}
				trackPlaying = false;
				themePlaying = true;
			}
		} else if ("show".equals(patternName)) {
			// Splash and preferences get the theme, unless it is already marked as playing.
			if ("splash".equals(screenName) || "preferences".equals(screenName)) {
				if (!themePlaying) {
					if (((Boolean)GameSettings2.instance.getValue(GameSettings2.playThemeKey)).booleanValue()) {
						if (PaintScreen.useAltIcons) {
							sound.play("theme-track", "theme-track" + SplashMenu.splashMode + PaintScreen.oggExtension, true);
						} else {
							sound.play("theme", PaintScreen.soundFolder + PaintScreen.themeRoot + PaintScreen.oggExtension, true);
						}
						themePlaying = true;
						trackPlaying = false;
					}
				}
			} else if ("menu".equals(screenName) || "difference".equals(screenName) || "bricks".equals(screenName) || "guess".equals(screenName) || "dots".equals(screenName)
					|| "paint".equals(screenName) || "puzzle".equals(screenName) || "scratch".equals(screenName) || "finger".equals(screenName)
					|| "chalk".equals(screenName) || "maze".equals(screenName) || "math".equals(screenName) || "fly".equals(screenName) || "bricks2".equals(screenName)
					|| "reversi".equals(screenName) || "fourinarow".equals(screenName) || "tictactoe".equals(screenName) || "slidepuzzle".equals(screenName)
					|| ("" + screenName).startsWith("cust.")) {
				// Game screens, and any name starting with cust. (the "" + turns a null name into
				// text), switch to in-game music; only the theme flag is cleared here.
				if (!trackPlaying) {
					if (((Boolean)GameSettings2.instance.getValue(GameSettings2.playIngameThemeKey)).booleanValue()) {
						sound.play("theme-track", "theme-track" + SplashMenu.splashMode + PaintScreen.oggExtension, true);
						trackPlaying = true;
						themePlaying = false;
					}
				}
			} else {
				// Any other shown screen stops the theme id and clears both flags.
				try { sound.stop("theme"); } catch (Exception e) { }
				trackPlaying = false;
				themePlaying = false;
			}
		}
	}
}
