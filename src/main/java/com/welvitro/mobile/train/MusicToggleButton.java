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
		// theme on sends "show", and turning it off sends that theme's stop message. Errors are
		// printed and the press still counts as handled.
		try {
			playIngameTheme = (Boolean)Settings.instance.getValue(Settings.playIngameThemeKey);
			playTheme = (Boolean)Settings.instance.getValue(Settings.playThemeKey);
			playSounds = (Boolean)Settings.instance.getValue(Settings.playSoundsKey);
			if (playIngameTheme != null) {
				if (!playIngameTheme.booleanValue()) {
					DisplayProvider.notifyListeners("splash", "show");
				} else {
					DisplayProvider.notifyListeners("splash", "stopingamemusic");
				}
				Settings.instance.setValue(Settings.playIngameThemeKey, new Boolean(!playIngameTheme.booleanValue()));
			}
			if (playTheme != null) {
				if (!playTheme.booleanValue()) {
					DisplayProvider.notifyListeners("splash", "show");
				} else {
					DisplayProvider.notifyListeners("splash", "stopthememusic");
				}
				Settings.instance.setValue(Settings.playThemeKey, new Boolean(!playTheme.booleanValue()));
			}
			if (playSounds != null) {
				Settings.instance.setValue(Settings.playSoundsKey, new Boolean(!playSounds.booleanValue()));
			}
		} catch (Exception _e) {
			_e.printStackTrace();
		}
		return true;
	}

}
