/*
 * Draws a rounded outline box and, when focused, a checkmark image centred inside it; the image
 * size is chosen once from the screen area.
 */
package com.welvitro.mobile.train;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CheckmarkRenderer extends TextRenderer2
{
	Image checkmarkImage = null;

	public CheckmarkRenderer()
	{
		try
		{
			// Screens of at most 320*480 = 153600 pixels get the smaller image; for example,
			// 240x320 = 76800 loads ui_checkmark_m.png.
			if (GameCanvas2.instance.getWidth() * GameCanvas2.instance.getHeight() <= 320 * 480)
				checkmarkImage = Image.createImage("/ui_checkmark_m.png");
			else
				checkmarkImage = Image.createImage("/ui_checkmark.png");
		} catch (Exception e)
		{
			// On failure checkmarkImage stays null.
			e.printStackTrace();
		}
	}

	@Override
	public void paintBody(ClippedGraphics g, int gX, int gY, int w, int h, boolean focused, boolean pressed)
	{
		g.setColor(0xfefefe);
		// gX, gY is the top-left corner of the outlined box.
		g.drawRoundRect(gX, gY, w, h, w / 3, h / 3);

		// Draw the checkmark when focused
		if (focused)
		{
			g.drawImage(checkmarkImage, w / 2 + gX, h / 2 + gY, Graphics.VCENTER | Graphics.HCENTER);
		}
	}

	@Override
	public int measureWidth(Button2 button)
	{
		// Reports the larger of a configured resource width and the image width.
		return Math.max(((Integer) Resources.instance.getValue(10400002)).intValue(), checkmarkImage.getWidth());
	}
}
