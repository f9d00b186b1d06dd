/*
 * Linearly interpolates between evenly spaced values, with pos running from 0 to 1.
 */
package com.welvitro.mobile.train;

/**
 * Linear interpolator.
 * 
 */
public class LinearInterpolator implements Interpolator {
	/** {@inheritDoc} */
	@Override
	public float interpolate(float pos, float[] values, int valueCount) {
		// Clamped segment index; 5 values at pos 0.6 give i 2 and offset 0.4.
		int i = Math.min(Math.max((int) Math.floor((valueCount - 1) * pos), 0), valueCount - 2);
		float firstValue = values[i];
		float secondValue = values[i + 1];
		float offset = pos * (valueCount - 1) - i;
		return firstValue + offset * (secondValue - firstValue);
	}
}
