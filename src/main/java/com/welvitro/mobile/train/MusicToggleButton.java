package com.welvitro.mobile.train;

class MusicToggleButton extends ImageTile {

	private final SplashMenu screen;

	MusicToggleButton(SplashMenu _screen, int _x, int _y, String _label,
			int _width, int _height, int _rowIndex, String _name) {
		super(_screen, _x, _y, _label, _width, _height, _rowIndex, _name);
		screen = _screen;
	}

	@Override
	public boolean handlePress(int x, int y) {
		Boolean playIngameTheme;
		Boolean playTheme;
		Boolean playSounds;

		// Each setting that is present is inverted, and one that is null is left alone. Turning a
		// theme on sends "show", and turning it off sends that theme's stop message under the
		// preferences name, the only one the music listeners stop for. Errors are printed and the
		// press still counts as handled.
		try {
			playIngameTheme = (Boolean)GameSettings2.instance.getValue(GameSettings2.playIngameThemeKey);
			playTheme = (Boolean)GameSettings2.instance.getValue(GameSettings2.playThemeKey);
			playSounds = (Boolean)GameSettings2.instance.getValue(GameSettings2.playSoundsKey);
			if (playIngameTheme != null) {
				if (!playIngameTheme.booleanValue()) {
					ScreenNavigator.notifyListeners("splash", "show");
				} else {
					ScreenNavigator.notifyListeners("preferences", "stopingamemusic");
				}
				GameSettings2.instance.setValue(GameSettings2.playIngameThemeKey, new Boolean(!playIngameTheme.booleanValue()));
			}
			if (playTheme != null) {
				if (!playTheme.booleanValue()) {
					ScreenNavigator.notifyListeners("splash", "show");
				} else {
					ScreenNavigator.notifyListeners("preferences", "stopthememusic");
				}
				GameSettings2.instance.setValue(GameSettings2.playThemeKey, new Boolean(!playTheme.booleanValue()));
			}
			if (playSounds != null) {
				GameSettings2.instance.setValue(GameSettings2.playSoundsKey, new Boolean(!playSounds.booleanValue()));
			}
		} catch (Exception _e) {
			_e.printStackTrace();
		}
		return true;
	}

}
