package com.welvitro.mobile.train;

/**
 * Interpolates between evenly spaced values: pos 0 gives the first value and pos 1 the last.
 */
public interface Interpolator {
	public float interpolate(float pos, float[] values, int valueCount);
}
