/*
 * Paints a key body as a clipped gray rectangle with a one-pixel bevel; the focus and pressed
 * flags do not change the result.
 */
package com.welvitro.mobile.train;

class BevelPainter extends TextRenderer2 {

	private final KeyboardPanel owner;

	BevelPainter(KeyboardPanel owner) {
		this.owner = owner;
	}

	@Override
	public void paintBody(ClippedGraphics g, int x, int y, int w, int h, boolean isFocused,
			boolean isDown) {

		g.setClip(x, y, w, h);
		g.setColor(Colors.COLOR_GRAY);
		g.fillRect(x, y, w, h);

		// light top and left edges
		g.setColor(0x888888);
		g.drawLine(x, y, x + w, y);
		g.drawLine(x, y, x, y + h);

		// dark bottom and right edges
		g.setColor(0x111111);
		// The dark lines sit at h - 1 and w - 1 so they fall inside the clip rectangle, and the
		// right one starts at y + 1 so the top-right pixel keeps the light top edge.
		g.drawLine(x, y + h - 1, x + w, y + h - 1);
		g.drawLine(x + w - 1, y + 1, x + w - 1, y + h - 1);

	}
}
