/*
 * Paints a separator band. It restyles a text item to white shadowed text, then draws a red line
 * at y1, h-1 gradient rows and a closing red line at y1+h; rgb and argb pack channel bytes into an
 * int color.
 */
package com.welvitro.mobile.train;

public class ColorPainter
{
	// sets the item's text colors and draws a red gradient band between two lines
	public void drawSeparator(final TextItem item,
		final ClippedGraphics g,
		final int x1,
		final int y1,
		final int x2,
		final int h)
	{
		item.textColor = 0xfefefe;
		item.focusTextColor = 0xfefefe;
		item.hasShadow = true;
		item.shadowColor = rgb(109, 58, 60);
		final int backColor1 = rgb(253, 29, 38);
		final int backColor2 = rgb(213, 25, 32);

		g.setColor(237, 28, 36);
		g.drawLine(x1, y1, x2, y1);
		// h must be at least 1, or the array size goes negative.
		final int[] colors = new int[h - 1];
		Colors.interpolate(backColor1, backColor2, colors);
		for (int a = 0; a < colors.length; a++)
		{
			g.setColor(colors[a]);
			g.drawLine(x1, y1 + 1 + a, x2, y1 + 1 + a);
		}

		g.setColor(237, 28, 36);
		g.drawLine(x1, y1 + h, x2, y1 + h);
	}

	public int rgb(final int r, final int g, final int b)
	{
		return argb(r, g, b, 0xff);
	}

	public int argb(final int r, final int g, final int b, final int a)
	{
		final int alpha = a & 0xff;
		final int red = r & 0xff;
		final int green = g & 0xff;
		final int blue = b & 0xff;

		// Example: rgb(253, 29, 38) gives 0xFFFD1D26.
		return (alpha << 24) | (red << 16) | (green << 8) | (blue << 0);
	}
}
