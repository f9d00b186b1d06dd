/*
 * Exposes three shared static instances, each of a different ThemeStyle subclass, created when the
 * class initializes.
 */
package com.welvitro.mobile.train;

public abstract class ThemeStyle extends Easing {

	public static final ThemeStyle DEFAULT_STYLE = new DefaultThemeStyle();

	public static final ThemeStyle HIGHLIGHT_STYLE = new HighlightThemeStyle();

	public static final ThemeStyle DISABLED_STYLE = new DisabledThemeStyle();

}
