/*
 * Listens for name/value notifications and drives a single looping "theme-track" through a
 * SoundService. Stop messages come under "preferences", pause and resume come under "init", and
 * "show" carries the name of the screen being shown. Play or resume only happens when the in-game
 * theme setting is on, and musicState keeps track of whether the next start needs play or resume.
 */
package com.welvitro.mobile.train;

class MusicController implements StringPairHandler {

	private final Init5 host;
	private SoundService player;

	// 0 - initial state
	// 1 - paused state
	// 2 - playing state
	private int musicState;

	MusicController(final Init5 _host) {
		host = _host;
		player = new SoundService();
		musicState = 0;
	}

	@Override
	public void onPair(String _name, String _value) {
		// Each of the two stop messages acts only while the track is playing; errors from stop are
		// ignored, and state 0 makes the next start play the track from the beginning.
		if ("stopingamemusic".equals(_value) && "preferences".equals(_name)) {
			if (musicState == 2) {
				try {
					player.stop("theme-track");
				} catch (Exception _e) {
				}
				musicState = 0;
			}
		}
		if ("stopthememusic".equals(_value) && "preferences".equals(_name)) {
			if (musicState == 2) {
				try {
					player.stop("theme-track");
				} catch (Exception _e) {
				}
				musicState = 0;
			}
		}
		// On resume the theme stays off if the top screen is a PaintScreen whose name starts with
		// "tracks" or equals "music"; String.valueOf turns a null name into "null", so such a name
		// never matches.
		if ("resume".equals(_value) && "init".equals(_name)) {
			boolean isMusicScreen;
			Object topScreen = ScreenNavigator.peekScreen();
			if (topScreen != null) {
				Class screenClass;
				// The PaintScreen class is looked up once and cached in Init5.spareClass.
				if (Init5.spareClass == null) {
					screenClass = Init5.loadClass("com.welvitro.mobile.train.PaintScreen");
					Init5.spareClass = screenClass;
				} else {
					screenClass = Init5.spareClass;
				}
				if (screenClass.isAssignableFrom(topScreen.getClass())) {
					PaintScreen screen = (PaintScreen)topScreen;
					isMusicScreen = String.valueOf(screen.getName()).startsWith("tracks")
							|| "music".equals(screen.getName());
				} else {
					isMusicScreen = false;
				}
			} else {
				isMusicScreen = false;
			}
			if (!isMusicScreen) {
				if (((Boolean)GameSettings2.instance.getValue(GameSettings2.playIngameThemeKey)).booleanValue()) {
					if (musicState == 0) {
						player.play("theme-track", "theme-track" + SplashMenu.splashMode + PaintScreen.oggExtension,
								true);
						musicState = 2;
					} else if (musicState == 1) {
						player.resume("theme-track");
						musicState = 2;
					}
				}
			}
		} else if ("pause".equals(_value) && "init".equals(_name)) {
			try {
				if (musicState == 2) {
					player.pause("theme-track");
					musicState = 1;
				} else {
					player.stop("theme-track");
					musicState = 0;
				}
			} catch (Exception _e) {
			}
		} else if ("show".equals(_value)) {
			// The splash and preferences screens only start the track from state 0; a paused track
			// is not resumed here.
			if (("splash".equals(_name)) || ("preferences".equals(_name))) {
				if (musicState == 0) {
					if (((Boolean)GameSettings2.instance.getValue(GameSettings2.playIngameThemeKey)).booleanValue()) {
						player.play("theme-track", "theme-track" + SplashMenu.splashMode + PaintScreen.oggExtension,
								true);
						musicState = 2;
					}
				}
			} else {
				// Game screens, and any name starting with "cust.", start or resume the theme;
				// concatenating with "" turns a null name into "null", so it does not match.
				if ((("menu".equals(_name)) || ("bricks".equals(_name)) || ("guess".equals(_name)) || ("dots".equals(_name))
						|| ("paint".equals(_name)) || ("puzzle".equals(_name)) || ("scratch".equals(_name))
						|| ("finger".equals(_name)) || ("chalk".equals(_name)) || ("maze".equals(_name))
						|| ("math".equals(_name)) || ("fly".equals(_name)) || ("bricks2".equals(_name))
						|| ("reversi".equals(_name)) || ("fourinarow".equals(_name)) || ("tictactoe".equals(_name)) || ("slidepuzzle".equals(_name))) || ("" + _name).startsWith("cust.")) {
					if (musicState == 0) {
						if (((Boolean)GameSettings2.instance.getValue(GameSettings2.playIngameThemeKey)).booleanValue()) {
							player.play("theme-track", "theme-track" + SplashMenu.splashMode + PaintScreen.oggExtension,
									true);
							musicState = 2;
						}
					} else if (musicState == 1) {
						if (((Boolean)GameSettings2.instance.getValue(GameSettings2.playIngameThemeKey)).booleanValue()) {
							player.resume("theme-track");
							musicState = 2;
						}
					}
				} else {
					// Any other screen pauses the theme and sets state 1 only when it was playing,
					// so the next game screen calls play when nothing was started.
					try {
						player.pause("theme-track");
					} catch (Exception _e) {
					}
					if (musicState == 2) {
						musicState = 1;
					}
				}
			}
		}
	}

}
