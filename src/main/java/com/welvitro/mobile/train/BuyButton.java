/*
 * Splash-menu tile that sends the running MIDlet a platform request made of "buy:" plus
 * SplashMenu.userTag; a failure is printed and the press still counts as handled.
 */
package com.welvitro.mobile.train;

class BuyButton extends ImageTile {

	private final SplashMenu screen;
	
	BuyButton (SplashMenu _screen, int _x, int _y, String _label,
		int _width, int _height, int _rowIndex, String _name) {
		super (_screen, _x, _y, _label, _width, _height, _rowIndex, _name);
		screen = _screen;
	}

	@Override
	public boolean handlePress (int x, int y) {
		try {
			Init.currentMidlet.platformRequest("buy:" + SplashMenu.userTag);
		} catch (Exception _e) {
			_e.printStackTrace();
		
		}
		return true;
	}

}
