/*
 * Integer point that can be chained into a doubly linked list through nextPoint and prevPoint,
 * which start null; the no-argument constructor leaves both coordinates at zero.
 */
package com.welvitro.mobile.train;

public class Point {
	public int posX;
	public int posY;
	public Point nextPoint = null;
	public Point prevPoint = null;

	public Point() {
	}

	public Point(int x, int y) {
		this.posX = x;
		this.posY = y;
	}

	public int getX() {
		return posX;
	}

	public int getY() {
		return posY;
	}

	@Override
	public String toString() {
		return "x=" + posX + ",y=" + posY;
	}
}
