package com.welvitro.mobile.train;

/**
 * Orders grid cells row-major: computeIndex returns 0 for the same cell, 1 when this cell comes
 * after the other, and -1 when it comes before.
 */
public class CellOrder implements Indexer {
	public int row;
	public int col;
	@Override
	public int computeIndex(Object entity) {
		int result = -1;
		CellOrder other = (CellOrder)entity;
		if (this.row >= other.row) {
			if (this.row == other.row) {
				if (this.col >= other.col) {
					if (this.col == other.col) {
						result = 0;
					} else {
						result = 1;
					}
				}
			} else {
				result = 1;
			}
		}
		return result;
	}
}
