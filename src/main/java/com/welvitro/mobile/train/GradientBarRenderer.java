/*
 * Paints a button as a vertical colour gradient inside a red border, choosing the colours from its
 * focus and press state, and packs colour channels into ARGB ints.
 */
package com.welvitro.mobile.train;

public class GradientBarRenderer extends TextRenderer2
{
	public GradientBarRenderer()
	{
		this.shadowed = true;
	}

	@Override
	public void paintWithBounds(Button2 button, ClippedGraphics g, int x, int y, int web,
			int x1, boolean forceFill, boolean drawSkin)
  {
		int arg = 0;
		// Focused and pressed together gets no fill, only the border; each other state fills one
		// row per gradient colour, one pixel inside x and y, with web as the right end of each
		// row.
		if ((button.isFocused()) && (!button.isPressed()))
		{
			this.shadowColor = rgb(109, 58, 60);
			this.activeColor = 16711422;

			g.setColor(255,98,104);
			g.drawLine(x+1, y+1, web+1, y+1);

			// One row fewer than the other states because row y+1 already holds the highlight
			// line; an x1 below 2 gives a negative array size and throws.
			int[] colors = new int[x1 - 2];
			Colors.interpolate(rgb(253, 29, 38), rgb(213, 25, 32),
					colors);
			for (arg = 0; arg < colors.length; arg++)
			{
				g.setColor(colors[arg]);
				g.drawLine(x+1, y+2 + arg, web+1, y+2 + arg);
			}
		}
		else if ((!button.isFocused()) && (button.isPressed()))
		{
			this.shadowColor = rgb(109, 58, 60);
			this.activeColor = 16711422;

			int[] colors = new int[x1 - 1];
			Colors.interpolate(rgb(213, 25, 32), rgb(253, 29, 38),
					colors);
			for (arg = 0; arg < colors.length; arg++) {
				g.setColor(colors[arg]);
				g.drawLine(x+1, y+1 + arg, web+1, y+1 + arg);
			}
		}
		else if (!button.isFocused()) 
		{
			this.shadowColor = rgb(45, 45, 45);
			this.activeColor = 16711422;

			int[] colors = new int[x1 - 1];
			Colors.interpolate(rgb(131, 131, 131), rgb(83, 83, 83),
					colors);
			for (arg = 0; arg < colors.length; arg++) {
				g.setColor(colors[arg]);
				g.drawLine(x+1, y+1 + arg, web+1, y+1 + arg);
			}
		}
		g.setColor(237,28,36);
		g.drawRect(x,y,web,x1); 

	}

	@Override
	public void paintBody(ClippedGraphics g, int x, int y, int x1, int y1, boolean forceFill, boolean drawSkin)
  {
	}

  public int rgb(int R, int G, int B) {
    return argb(R, G, B, 255);
  }

  public int argb(int R, int G, int B, int a) {
    // Each channel is masked to 8 bits and packed as alpha, red, green, blue, so rgb(253, 29, 38)
    // gives 0xFFFD1D26.
    return ((a & 0xFF) << 24) | ((R & 0xFF) << 16) | ((G & 0xFF) << 8) | ((B & 0xFF) << 0);
  }
}
