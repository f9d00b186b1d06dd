/*
 * Fits a square grid of whole cells into the shorter side of a GameCanvas3, inside the margins. It
 * centres the square along the longer side by offsetting it.
 */
package com.welvitro.mobile.train;

class CellLayout {
	public CellLayout(GameCanvas3 g) {
		host = g;
		this.offsetX = 0;
		this.offsetY = 0;

		int squareSide = Math.min(g.getWidth(), g.getHeight());

		// Identify grid size.
		cellCount = (squareSide - GameCanvas3.getMargin(g) * 2)
				/ GameCanvas3.getCellSize(g).cellHeight;

		// Rounds the count up when whole cells fall short of the square. For example, side 300,
		// margin 10 and cell 40 give 280/40 = 7; 7*40 = 280 < 300, so the count becomes 8.
		if (this.cellCount * GameCanvas3.getCellSize(g).cellHeight < squareSide) 
			this.cellCount++;

		if (g.getWidth() > g.getHeight()) {
			offsetY = GameCanvas3.getMargin(g);
			offsetX = (g.getWidth() - squareSide) / 2 + GameCanvas3.getMargin(g);
		} else {
			offsetX = GameCanvas3.getMargin(g);
			offsetY = (g.getHeight() - squareSide) / 2 + GameCanvas3.getMargin(g);
		}
		
		// These are the whole grid's pixel sizes, not one cell's.
		cellWidth = cellCount * GameCanvas3.getCellSize(g).cellWidth;
		cellHeight = cellCount * GameCanvas3.getCellSize(g).cellHeight;
	}

	private final GameCanvas3 host;
	int offsetX, offsetY, cellCount, cellWidth, cellHeight;
}
