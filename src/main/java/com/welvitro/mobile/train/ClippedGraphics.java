/*
 * Wraps an LCDUI Graphics and passes every drawing and query call straight through to it. Only
 * setClip behaves differently: when a clip region is set, the requested clip is first cut down to
 * that region, measured in translated screen coordinates, and then applied. Drawing calls never
 * read the region themselves; they are limited only by the clip already set on the Graphics.
 */
package com.welvitro.mobile.train;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ClippedGraphics
{
	/**
	 * Limit in screen coordinates, compared against translate offset plus x/y; while it is null,
	 * setClip passes its arguments through unchanged.
	 */
	private Rect3 clipRegion;

	private Graphics graphics;

	public ClippedGraphics(Graphics g)
	{
		graphics = g;
	}

	public void setClipRegion(Rect3 clipRegion)
	{
		this.clipRegion = clipRegion;
	}

	public void drawImage(Image img, int x, int y, int anchor)
	{
		graphics.drawImage(img, x, y, anchor);
	}

	public void drawLine(int x1, int y1, int x2, int y2)
	{
		graphics.drawLine(x1, y1, x2, y2);
	}

	public void drawRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height, boolean processAlpha)
	{
		graphics.drawRGB(rgbData, offset, scanlength, x, y, width, height, processAlpha);
	}

	public void drawRect(int x, int y, int width, int height)
	{
		graphics.drawRect(x, y, width, height);
	}

	public void drawRegion(Image src, int x_src, int y_src, int width, int height, int transform, int x_dest, int y_dest, int anchor)
	{
		graphics.drawRegion(src, x_src, y_src, width, height, transform, x_dest, y_dest, anchor);
	}

	public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
	{
		graphics.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
	}

	public void drawString(String str, int x, int y, int anchor)
	{
		graphics.drawString(str, x, y, anchor);
	}

	public void fillRect(int x, int y, int width, int height)
	{
		graphics.fillRect(x, y, width, height);
	}

	public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
	{
		graphics.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
	}

	public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3)
	{
		graphics.fillTriangle(x1, y1, x2, y2, x3, y3);
	}

	public int getClipHeight()
	{
		return graphics.getClipHeight();
	}

	public int getClipWidth()
	{
		return graphics.getClipWidth();
	}

	public int getClipX()
	{
		return graphics.getClipX();
	}

	public int getClipY()
	{
		return graphics.getClipY();
	}

	public int getColor()
	{
		return graphics.getColor();
	}

	public int getDisplayColor(int color)
	{
		return graphics.getDisplayColor(color);
	}

	public Font getFont()
	{
		return graphics.getFont();
	}

	/**
	 * Returns the wrapped Graphics; setClip called directly on it skips the region limit.
	 */
	public javax.microedition.lcdui.Graphics getGraphics()
	{
		return graphics;
	}

	public void setClip(int x, int y, int width, int height)
	{
		if (clipRegion != null)
		{
			// The translation is added so the requested clip can be compared with the region in
			// screen coordinates.
			int sx = graphics.getTranslateX() + x;
			int sy = graphics.getTranslateY() + y;

			// Left trim example: translateX=10, x=0, width=100, region.left=30 gives sx=10, then
			// x=20, width=80, sx=30.
			if (sx < clipRegion.left)
			{
				x = clipRegion.left - graphics.getTranslateX();
				width -= clipRegion.left - sx;
				sx = clipRegion.left;
			}

			if (sy < clipRegion.top)
			{
				y = clipRegion.top - graphics.getTranslateY();
				height -= clipRegion.top - sy;
				sy = clipRegion.top;
			}

			// Right trim example: region left 30 and width 50 end at 80; sx=30 with width 80
			// reaches 110, so width becomes 80-30 = 50.
			if (sx + width > clipRegion.left + clipRegion.width)
			{
				width -= (sx + width) - (clipRegion.left + clipRegion.width);
			}

			if (sy + height > clipRegion.top + clipRegion.height)
			{
				height -= (sy + height) - (clipRegion.top + clipRegion.height);
			}
		}

		// When the request lies wholly outside the region, width or height can reach zero or
		// below, and these values are passed to setClip unchanged.
		graphics.setClip(x, y, width, height);
	}

	public void setColor(int RGB)
	{
		graphics.setColor(RGB);
	}

	public void setColor(int red, int green, int blue)
	{
		graphics.setColor(red, green, blue);
	}

	public void setFont(Font font)
	{
		graphics.setFont(font);
	}

	public void setStrokeStyle(int style)
	{
		graphics.setStrokeStyle(style);
	}

	public void translate(int x, int y)
	{
		graphics.translate(x, y);
	}
}
