/*
 * Mutable int pair; PolarChart uses it for pixel offsets from a chart's origin.
 */
package com.welvitro.mobile.train;

public class ScreenPoint {
	public int posX;
	public int posY;

	public ScreenPoint(int x, int y) {
		this.posX = x;
		this.posY = y;
	}
}
