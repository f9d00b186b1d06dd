/*
 * Holds one input event; toString writes an "IRD" line with row before column and offsetY before
 * offsetX.
 */
package com.welvitro.mobile.train;

public class InputRecord {

	public long timestamp;

	public int type;

	public int column;

	public int row;

	public int player;

	public int offsetX;

	public int offsetY;

	@Override
	public String toString() {
		return "IRD," + type + "," + row + "," + column + "," + player + "," + offsetY + "," + offsetX + "," + timestamp + "\n";
	}

}
