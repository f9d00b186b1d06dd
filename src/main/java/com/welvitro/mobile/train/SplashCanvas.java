/*
 * A Canvas whose paint leaves the screen untouched.
 */
package com.welvitro.mobile.train;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Canvas that paints nothing.
 */
final class SplashCanvas extends Canvas
{
	@Override
	public void paint(Graphics g) {
	}
}
