/*
 * Splash-menu tile that closes the app on press: it runs the screen's pause hook, saves the
 * settings and waits briefly, then destroys the shared scripted screen.
 */
package com.welvitro.mobile.train;

class ExitButton extends ImageTile {

	private final SplashMenu screen;

	ExitButton(SplashMenu _screen, int _x, int _y, String _label, int _width,
			int _height, int _rowIndex, String _name) {
		super(_screen, _x, _y, _label, _width, _height, _rowIndex, _name);
		screen = _screen;
	}

	@Override
	public boolean handlePress(int x, int y) {
		screen.onPauseHook();
		GameSettings2.instance.save2();
		try {
			// Waits 100 ms between saving and destroying; an interrupt only cuts the wait short,
			// and shutdown still goes on.
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		ScriptedScreen.sharedInstance.destroy();
		return true;
	}

}
