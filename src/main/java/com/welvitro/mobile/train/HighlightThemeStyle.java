package com.welvitro.mobile.train;

/**
 * Quadratic easing, out: slow at the end.
 */
public class HighlightThemeStyle extends ThemeStyle {
	public float ease(float t) {
		return 1 - (1 - t) * (1 - t);
	}
}
