package com.welvitro.mobile.train;

/**
 * Quadratic easing, in: slow at the start.
 */
public class DefaultThemeStyle extends ThemeStyle {
	public float ease(float t) {
		return t * t;
	}
}
