package com.welvitro.mobile.train;

/**
 * Flat button body: a plain fill with no bevel and no border. The fill is light when focused or
 * pressed and dark otherwise, so the text drawn over it in activeColor (black) or inactiveColor
 * (grey) stays readable.
 */
public class FlatButtonStyle extends TextRenderer2 {
	public int fillColor = 0x303030;
	public int activeFillColor = 0xFEFEFE;

	public FlatButtonStyle() {
	}

	@Override
	public void paintBody(ClippedGraphics g, int x, int y, int w, int h, boolean focused, boolean pressed) {
		g.setColor((focused || pressed) ? activeFillColor : fillColor);
		g.fillRect(x, y, w, h);
	}
}
