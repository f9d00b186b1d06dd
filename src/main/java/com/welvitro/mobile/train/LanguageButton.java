/*
 * Splash-menu tile for picking the language. drawFace paints a left and a right arrow inside the
 * tile and the previous and next language names just outside it. A press on the left half of the
 * screen moves to the previous language and a press on the right half to the next one; the choice
 * is saved in the settings, and every tile on the screen then reloads its caption.
 */
package com.welvitro.mobile.train;

class LanguageButton extends ImageTile {

	private final SplashMenu screen;
	/**
	 * Recomputed on every draw from the tile height.
	 */
	private int arrowSize;

	LanguageButton(SplashMenu _screen, int _x, int _y, String _label,
			int _width, int _height, int _rowIndex, String _name) {
		super(_screen, _x, _y, _label, _width, _height, _rowIndex, _name);
		screen = _screen;
	}

	@Override
	public void drawFace(ClippedGraphics _g) {
		super.drawFace(_g);
		int pad;
		int y;
		int yGap;
		int x;
		int xGap;
		String caption;
		// Padding around the arrows is larger on bigger screens
		pad = (GameCanvas2.instance.getWidth() * GameCanvas2.instance.getHeight() <= 153600 ? 2 : 4) * 3;
		// Example: a 60-pixel-high tile with padding 6 gives arrows 48 high and 24 wide.
		arrowSize = height - 2 * pad;
		yGap = arrowSize / 2;
		y = top + pad;
		x = left + pad;
		// Each arrow is drawn twice, first in black and then in near-white shifted by one pixel,
		// which leaves a dark edge.
		_g.setColor(0);
		_g.fillTriangle(x - 1, y + arrowSize / 2, x + arrowSize / 2, y, x
				+ arrowSize / 2, y + arrowSize);
		_g.setColor(0xfefefe);
		_g.fillTriangle(x, y + arrowSize / 2, x + arrowSize / 2, y, x + arrowSize
				/ 2, y + arrowSize);
		// xGap puts the right arrow's tip at left + width - pad, the mirror of the left arrow's
		// tip at left + pad.
		xGap = left - pad;
		_g.setColor(0);
		_g.fillTriangle(width + xGap + 1, y + arrowSize / 2, (width + xGap)
				- arrowSize / 2, y, (width + xGap) - arrowSize / 2, y
				+ arrowSize);
		_g.setColor(0xfefefe);
		_g.fillTriangle(xGap + width, y + arrowSize / 2, (width + xGap)
				- arrowSize / 2, y, (width + xGap) - arrowSize / 2, y + arrowSize);
		// The clip is widened to the full screen width so the captions outside the tile's edges
		// are visible.
		_g.setClip(0, top, screen.getWidth(), height);
		// The caption offset is a quarter of the tile height, capped at the menu font height.
		x = height / 4;
		if (x > screen.menuFont.getHeight()) {
			x = screen.menuFont.getHeight();
		}
		caption = SplashMenu.getMenuController(screen).getPreviousLanguageLabel();
		_g.setColor(0);
		// Anchor 24 is MIDP's TOP|RIGHT, so the previous language name ends just left of the tile;
		// anchor 20 (TOP|LEFT) below starts the next name just right of it.
		_g.drawString(caption, left - pad, (top - 1) + x, 24);
		_g.setColor(0xfefefe);
		_g.drawString(caption, left - pad, top + x, 24);
		caption = SplashMenu.getMenuController(screen).getNextLanguageLabel();
		_g.setColor(0);
		_g.drawString(caption, (left + width) + pad, (top - 1) + x, 20);
		_g.setColor(0xfefefe);
		_g.drawString(caption, left + width + pad, x + top, 20);
	}

	@Override
	public boolean handlePress(int x, int y) {
		try {
			String language;
			// The press position is compared with half the screen width, not the tile's width.
			if (x < screen.getWidth() / 2) {
				language = SplashMenu.getMenuController(screen).previousLanguage();
			} else {
				language = SplashMenu.getMenuController(screen).nextLanguage();
			}
			GameSettings2.instance.setValue("language", language);
			AppGlobals.dataCache.store(getClass(), language, null);
			label = AppGlobals.dataCache.load("language");
			// Each ImageTile in the screen's button list reloads its caption so the menu shows the
			// new language.
			for (int _i = 0; _i < screen.buttons.size(); _i++) {
				Object button = screen.buttons.elementAt(_i);
				if (button instanceof ImageTile) {
					((ImageTile)button).loadCaption();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

}
