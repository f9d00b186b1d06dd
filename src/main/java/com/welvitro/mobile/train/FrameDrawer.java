package com.welvitro.mobile.train;

public class FrameDrawer extends TextRenderer2 {

	/**
	 * Draws a filled rectangle with a two pixel bevelled edge.
	 *
	 * @param g			Graphics context.
	 * @param x			Left coordinate.
	 * @param y			Top coordinate.
	 * @param width		Rectangle width.
	 * @param height	Rectangle height.
	 * @param frame		Frame size (unused).
	 * @param color		Fill color.
	 * @param highlight	Color of the top and left edges.
	 * @param shadow	Color of the bottom and right edges.
	 */
	public static void drawBevelRect(final ClippedGraphics g, final int x, final int y, final int width, final int height, final int frame, final int color, final int highlight,
			final int shadow) {

		// Save the previous color.
		final int mode = g.getColor();

		// Paint the background.
		g.setColor(color);
		g.fillRect(x, y, width, height);

		// Draw rectangle edge highlights.
		g.setColor(highlight);
		// The outer edges leave the bottom-left and top-right corner pixels in the fill colour.
		g.drawLine(x, y + height - 2, x, y); // Left
		g.drawLine(x, y, x + width - 2, y); // Top

		g.setColor(shadow);
		g.drawLine(x + 1, y + height - 1, x + width - 1, y + height - 1); // Bottom
		g.drawLine(x + width - 1, y + height - 1, x + width - 1, y + 1); // Right side

		// Rehighlight rectangle edge from the inside.
		int newRed = ((((highlight & 0x00FF0000) + (color & 0x00FF0000)) / 2) & 0x00FF0000);
		int newGreen = ((((highlight & 0x0000FF00) + (color & 0x0000FF00)) / 2) & 0x0000FF00);
		int newBlue = ((((highlight & 0x000000FF) + (color & 0x000000FF)) / 2) & 0x000000FF);

		final int newHighlight = newRed + newGreen + newBlue;

		newRed = ((((shadow & 0x00FF0000) + (color & 0x00FF0000)) / 2) & 0x00FF0000);
		newGreen = ((((shadow & 0x0000FF00) + (color & 0x0000FF00)) / 2) & 0x0000FF00);
		newBlue = ((((shadow & 0x000000FF) + (color & 0x000000FF)) / 2) & 0x000000FF);

		final int newShadow = newRed + newGreen + newBlue;

		g.setColor(newHighlight);
		g.drawLine(x + 1, y + height - 3, x + 1, y + 1); // Left
		g.drawLine(x + 1, y + 1, x + width - 3, y + 1); // Top

		g.setColor(newShadow);
		g.drawLine(x + 2, y + height - 2, x + width - 2, y + height - 2); // Bottom
		g.drawLine(x + width - 2, y + height - 2, x + width - 2, y + 2); // Right side

		g.setColor(mode);
	}

	@Override
	public void paintBody(final ClippedGraphics graphics, final int x, final int y, final int width, final int height, final boolean depressed, final boolean flipped) {

		// Draw a bevelled frame, sunken when depressed.
		drawBevelRect(graphics, x, y, width, height, 2, (depressed) ? 0xC4C0B8 : 0xB4B0A8, (depressed) ? 0x74716C : 0xDFDFDF,
				(depressed) ? 0xDFDFDF : 0x74716C);
	}
}
