/*
 * Paints a key body as a solid blue rectangle clipped to that area; the focus and pressed flags do
 * not change the result.
 */
package com.welvitro.mobile.train;

class BackgroundPainter extends TextRenderer2 {

	private final KeyboardPanel owner;

	BackgroundPainter(KeyboardPanel owner) {
		this.owner = owner;
	}

	@Override
	public void paintBody(ClippedGraphics g, int x, int y, int w, int h, boolean isFocused,
			boolean isDown) {

		g.setClip(x, y, w, h);
		g.setColor(Colors.COLOR_BLUE);
		g.fillRect(x, y, w, h);

	}
}
