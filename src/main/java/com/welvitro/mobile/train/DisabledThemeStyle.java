package com.welvitro.mobile.train;

/**
 * Quadratic easing, in and out: slow at both ends.
 */
public class DisabledThemeStyle extends ThemeStyle {
	public float ease(float t) {
		return t < 0.5f ? 2 * t * t : 1 - 2 * (1 - t) * (1 - t);
	}
}
