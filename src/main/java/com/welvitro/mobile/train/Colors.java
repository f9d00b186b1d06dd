/*
 * Packs and unpacks 32-bit colours whose bytes run alpha, red, green, blue from the top, and
 * builds darkened colours and gradients from them. rgb goes through argb with alpha 255, and
 * toComponents and fromComponents both use the order alpha, red, green, blue, so their results can
 * be passed to each other.
 */
package com.welvitro.mobile.train;

public class Colors {
	public static final int COLOR_DARK_GRAY = rgb(70,70,70);
	public static final int COLOR_GRAY = rgb(70,70,70);
	public static final int COLOR_BLUE = rgb(24,73,189);
	public static final int COLOR_DARK_BLUE = rgb(12,36,94);
	public static final int COLOR_BROWN = rgb(128,70,27);
	public static final int COLOR_ORANGE = rgb(248,160,49);
	public static final int COLOR_DARK_ORANGE = rgb(232,125,8);
	
	public static int[] toComponents(int color)
	{
		// Index 0 holds alpha, so the colour channels are at indices 1 to 3.
		return new int[] { color >> 24 & 0xFF, color >> 16 & 0xFF, color >> 8 & 0xFF, color & 0xFF
		};
	}
	
	public static int darken(int backlightColor) {
		int[] comps = toComponents(backlightColor);
		// Each colour channel is cut to 7/10, truncated, and alpha becomes opaque: (100, 50, 9)
		// gives (70, 35, 6).
		return rgb(Math.max(7*comps[1]/10,0), Math.max(7*comps[2]/10,0), Math.max(7*comps[3]/10,0));
	}
	
	// Fills the array with a linear gradient from startColor to endColor, using 8-bit fixed point
	public static final void interpolate(int startColor, int endColor, int[] array)
	{
		int steps = array.length;
		if(steps == 0)
			return;
		if(steps == 1)
		{
			array[0] = startColor;
			return;
		}
		int sA = startColor >>> 24;
		int sR = startColor >>> 16 & 0xff;
		int sG = startColor >>> 8 & 0xff;
		int sB = startColor & 0xff;
		int eA = endColor >>> 24;
		int eR = endColor >>> 16 & 0xff;
		int eG = endColor >>> 8 & 0xff;
		int eB = endColor & 0xff;
		// Deltas are in 1/256 units over steps - 1 gaps, truncated: red from 0 to 255 over three
		// entries gives 32640, so the entries get red 0, 127 and 255.
		int deltaA = (eA - sA << 8) / (steps - 1);
		int deltaR = (eR - sR << 8) / (steps - 1);
		int deltaG = (eG - sG << 8) / (steps - 1);
		int deltaB = (eB - sB << 8) / (steps - 1);
		sA <<= 8;
		sR <<= 8;
		sG <<= 8;
		sB <<= 8;
		array[0] = startColor;
		for(int i = 1; i < steps; i++)
		{
			sA += deltaA;
			sR += deltaR;
			sG += deltaG;
			sB += deltaB;
			array[i] = sA << 16 & 0xff000000 | sR << 8 & 0xff0000 | sG & 0xff00 | sB >>> 8;
		}

	}

	public static int fromComponents(int[] components)
	{
		return (components[0] & 0xff) << 24 | (components[1] & 0xff) << 16 | (components[2] & 0xff) << 8 | components[3] & 0xff;
	}
	

	public static int rgb(int r, int g, int b)
	{
		return argb(r, g, b, 255);
	}

	// Alpha is the last parameter
	public static int argb(int r, int g, int b, int a)
	{
		return (a & 0xff) << 24 | (r & 0xff) << 16 | (g & 0xff) << 8 | b & 0xff;
	}
}
