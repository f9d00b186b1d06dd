package com.welvitro.mobile.train;

/** A pair of integer coordinates */
public class IntPoint {
	/** The coordinates */
	public int posX, posY;

	/**
	 * Create a point with integer coordinates with initial position
	 * posX,posY
	 */
	public IntPoint(int posX, int posY) {
		// Coordinates are public and can be changed in place after construction.
		this.posX = posX;
		this.posY = posY;
	}
}
