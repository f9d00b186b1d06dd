/*
 * Integer codes for the plain, bold, italic and underlined text styles, kept as static fields.
 */
package com.welvitro.mobile.train;

public abstract class FontStyle {
	public static int PLAIN      = 0;
	public static int BOLD       = 1;
	public static int ITALIC     = 2;
	public static int UNDERLINED = 3;
}
