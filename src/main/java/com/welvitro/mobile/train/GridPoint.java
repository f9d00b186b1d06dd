/*
 * Holds a mutable grid coordinate pair and prints it as [x,y].
 */
package com.welvitro.mobile.train;

class GridPoint {

	public int gridX;

	public int gridY;

	@Override
	public String toString() {
		return "[" + gridX + "," + gridY + "]";
	}
}
