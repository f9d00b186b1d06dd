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
			// This local screen shadows the field. The class is looked up once and cached in
			// SplashMenu.canvasClass, and failures are printed without showing a screen.
			mq screen;
			Class newClass;
			if (SplashMenu.canvasClass == null) {
				newClass = SplashMenu.classForName("com.welvitro.mobile.train.mq");
				SplashMenu.canvasClass = newClass;
			} else {
				newClass = SplashMenu.canvasClass;
			}
			screen = (mq)Navigator.instantiate(newClass);
			screen.populate(Settings.instance.settings);
			DisplayProvider.resetAndShow(screen);
		} catch (Exception _e) {
			_e.printStackTrace();
		}
		return true;
	}

}
