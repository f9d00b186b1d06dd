/*
 * Start tile of the splash menu. Its caption is the cached "startmenu.start" text plus a suffix. A
 * press turns ads on, loads four ads when the version is not paid, sets paidLevel to 9, tags each
 * listed screen name with PAID_EXCL_TAG, and waits three seconds when unpaid. It then either fires
 * the splash screen's next action or shows the menu canvas with a tips dialog, depending on the
 * stored menu type.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

class StartButton extends ImageTile {

	private final SplashMenu screen;
	private final String suffix;

	StartButton(SplashMenu _screen, int _x, int _y, String _label, int _width,
			int _height, int _rowIndex, String _name, String _suffix) {
		super(_screen, _x, _y, _label, _width, _height, _rowIndex, _name);
		screen = _screen;
		suffix = _suffix;
	}

	@Override
	public void loadCaption() {
		// loadCaption is overridden so that the suffix survives each caption reload, such as after
		// a language change.
		label = AppGlobals.dataCache.load("startmenu.start") + suffix;
	}

	@Override
	public boolean handlePress(int x, int y) {
		Integer smallMenu;

		Init.hasAds = true;
		TFile.setAdsEnabled(true);
		if (!SplashMenu.paidVersion) {
			// Each ad load has its own try block, so one failure does not stop the others.
			try {
				TFile.loadAd();
			} catch (Exception _e) {
				_e.printStackTrace();
			}
			try {
				TFile.loadAd2();
			} catch (Exception _e) {
				_e.printStackTrace();
			}
			try {
				TFile.loadAd3();
			} catch (Exception _e) {
				_e.printStackTrace();
			}
			try {
				TFile.loadAd4();
			} catch (Exception _e) {
				_e.printStackTrace();
			}
		}
		PaintScreen.paidLevel = 9;
		// Every game and custom screen name is mapped to PAID_EXCL_TAG in Navigator.titles.
		Navigator.titles.put("tracks", PaintScreen.PAID_EXCL_TAG);
		Navigator.titles.put("guess", PaintScreen.PAID_EXCL_TAG);
		Navigator.titles.put("puzzle", PaintScreen.PAID_EXCL_TAG);
		Navigator.titles.put("chalk", PaintScreen.PAID_EXCL_TAG);
		Navigator.titles.put("finger", PaintScreen.PAID_EXCL_TAG);
		Navigator.titles.put("dots", PaintScreen.PAID_EXCL_TAG);
		Navigator.titles.put("music", PaintScreen.PAID_EXCL_TAG);
		Navigator.titles.put("scratch", PaintScreen.PAID_EXCL_TAG);
		Navigator.titles.put("paint", PaintScreen.PAID_EXCL_TAG);
		Navigator.titles.put("bricks", PaintScreen.PAID_EXCL_TAG);
		Navigator.titles.put("maze", PaintScreen.PAID_EXCL_TAG);
		Navigator.titles.put("math", PaintScreen.PAID_EXCL_TAG);
		Navigator.titles.put("cust.scratch", PaintScreen.PAID_EXCL_TAG);
		Navigator.titles.put("cust.puzzle", PaintScreen.PAID_EXCL_TAG);
		Navigator.titles.put("cust.paint", PaintScreen.PAID_EXCL_TAG);
		Navigator.titles.put("bricks2", PaintScreen.PAID_EXCL_TAG);
		Navigator.titles.put("reversi", PaintScreen.PAID_EXCL_TAG);
		Navigator.titles.put("fourinarow", PaintScreen.PAID_EXCL_TAG);
		Navigator.titles.put("tictactoe", PaintScreen.PAID_EXCL_TAG);
		Navigator.titles.put("slidepuzzle", PaintScreen.PAID_EXCL_TAG);

		if (!SplashMenu.paidVersion) {
			try {
				// The three-second wait blocks the calling thread before any navigation.
				Thread.sleep(3000);
			} catch (Exception _e) {
				_e.printStackTrace();
			}
		}

		if (PaintScreen.paidLevel == 2) {
			ScreenNavigator.resetAndShow(Navigator.instantiate(((CyclicItem)Navigator.screens.elementAt(0)).type));
		} else {
			smallMenu = (Integer)GameSettings2.instance.getValue(GameSettings2.menuType2Key);
			// A missing menu-type setting counts as 1, which leads to the menu canvas.
			if (smallMenu == null) {
				smallMenu = new Integer(1);
			}

			if (smallMenu.intValue() == 0) {
				ScriptedScreen.sharedInstance.fireEvent(screen, 0, screen.nextAction);
			} else {
				try {
					Class newClass;
					// The MenuCanvas class is looked up once and cached in SplashMenu.imageClass.
					if (SplashMenu.imageClass == null) {
						newClass = SplashMenu.classForName("com.welvitro.mobile.train.MenuCanvas");
						SplashMenu.imageClass = newClass;
					} else {
						newClass = SplashMenu.imageClass;
					}
					MenuCanvas menuCanvas = (MenuCanvas)Navigator.instantiate(newClass);
					// If the splash screen matches the new canvas, nothing is shown and no tip
					// appears.
					if (!screen.matches(menuCanvas)) {
						ScreenNavigator.resetAndShow(menuCanvas);
						Navigator.showInfo("tips-tag", "", "question.png", false, new GameModeTip(this));
					}
				} catch (Exception _e) {
					_e.printStackTrace();
				}
			}
		}
		return true;
	}

}
