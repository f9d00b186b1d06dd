/*
 * Splash-menu tile that switches the toddler lock. Locking first shows an info dialog that carries
 * an UnlockItem for this tile, while unlocking happens at once through toggleLock. toggleLock sets
 * the label to "Lock" or "Unlock" and then refreshes the states of the screen's items.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

class ToddlerLockButton extends ImageTile {

	private final SplashMenu screen;

	ToddlerLockButton(SplashMenu _screen, int _x, int _y, String _label,
			int _width, int _height, int _rowIndex, String _name) {
		super(_screen, _x, _y, _label, _width, _height, _rowIndex, _name);
		screen = _screen;
	}

	@Override
	public void loadCaption() { }

	public boolean toggleLock() {
		try {
			if (TFile.toddlerIsLocked()) {
				TFile.toddlerUnlock();
				label = "Lock";
			} else {
				// A paidLevel below 5 locks with SplashMenu.userNote; 5 or more uses
				// SplashMenu.userTag.
				TFile.toddlerLock((PaintScreen.paidLevel < 5) ? SplashMenu.userNote : SplashMenu.userTag);
				label = "Unlock";
			}
			// Item states are refreshed only after the lock call succeeds; an exception skips the
			// refresh but still returns true.
			screen.updateItemStates();
		} catch (Exception _e) {
			_e.printStackTrace();
		}
		return true;
	}

	@Override
	public boolean handlePress(int x, int y) {
		if (!TFile.toddlerIsLocked()) {
			Navigator.showInfo("lock-tag", "", "back.png", false,
					new UnlockItem(this));
		} else {
			toggleLock();
		}
		return true;
	}

}
