/*
 * Splash-menu tile that opens the file-category screen on press. It gets the screen class, creates
 * an instance, fills it from the current settings, and resets the navigator to show only that
 * screen; any failure is printed and the press still counts as handled.
 */
package com.welvitro.mobile.train;

class OpenFileCategoryButton extends ImageTile {

	private final SplashMenu screen;

	OpenFileCategoryButton(SplashMenu _screen, int _x, int _y, String _label,
			int _width, int _height, int _rowIndex, String _name) {
		super(_screen, _x, _y, _label, _width, _height, _rowIndex, _name);
		screen = _screen;
	}

	@Override
	public boolean handlePress(int x, int y) {
		try {
			FileCategoryScreen screen;
			Class newClass;
			// The class is looked up by name on the first press and cached in
			// SplashMenu.canvasClass for later presses.
			if (SplashMenu.canvasClass == null) {
				newClass = SplashMenu.classForName("com.welvitro.mobile.train.FileCategoryScreen");
				SplashMenu.canvasClass = newClass;
			} else {
				newClass = SplashMenu.canvasClass;
			}
			screen = (FileCategoryScreen)Navigator.instantiate(newClass);
			screen.populate(GameSettings2.instance.settings);
			ScreenNavigator.resetAndShow(screen);
		} catch (Exception _e) {
			_e.printStackTrace();
		}
		return true;
	}

}
