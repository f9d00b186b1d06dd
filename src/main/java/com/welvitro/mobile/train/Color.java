/*
 * An RGB color held as three floats; the presets use 0 and 1 per channel.
 */
package com.welvitro.mobile.train;

public class Color {
	public static final Color WHITE = new Color(1,1,1);
	public static final Color BLACK = new Color(0,0,0);

	public static final Color BLUE = new Color(0,0,1);
	public static final Color GREEN = new Color(0,1,0);
	public static final Color RED = new Color(1,0,0);

	public float red = 0;
	public float green = 0;
	public float blue = 0;

	/**
	 * Leaves all channels at 0, which equals BLACK.
	 */
	public Color() {
	}

	public Color(float r, float g, float b) {
		red = r;
		green = g;
		blue = b;
	}
}
