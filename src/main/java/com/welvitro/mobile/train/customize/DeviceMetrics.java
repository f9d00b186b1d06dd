package com.welvitro.mobile.train.customize;

/**
 * Public holder for screen measurements; callers fill in every field, and nothing here computes or
 * checks them.
 */
public class DeviceMetrics {
	/** The width of the screen, in pixels. */
	public int widthPixels;
	/** The height of the screen, in pixels. */
	public int heightPixels;
	public float density;
	public int densityDpi;
	public float scaledDensity;
	public float xdpi;
	public float ydpi;
	public int inches;

}
