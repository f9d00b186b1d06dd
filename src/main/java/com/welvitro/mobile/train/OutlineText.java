/*
 * Draws outlined text by stamping it in the outline color at eight offsets of width pixels (four
 * sides, four diagonals), then once in the main color on top.
 */
package com.welvitro.mobile.train;

public class OutlineText {
	public static void drawOutlined(ClippedGraphics g, String str, int x, int y, int color, int outline, int flags, int width) {
		g.setColor(outline);
		g.drawString(str, x + width, y, flags);
		g.drawString(str, x, y + width, flags);
		g.drawString(str, x - width, y, flags);
		g.drawString(str, x, y - width, flags);

		g.drawString(str, x - width, y - width, flags);
		g.drawString(str, x + width, y + width, flags);
		g.drawString(str, x - width, y + width, flags);
		g.drawString(str, x + width, y - width, flags);

		g.setColor(color);
		g.drawString(str, x, y, flags);
	}
}
