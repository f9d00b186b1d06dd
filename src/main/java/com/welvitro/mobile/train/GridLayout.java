package com.welvitro.mobile.train;

/**
 * Grid of the game menu (MenuCanvas.createGridMetrics): rows and columns of equal cells, the gaps
 * between them and the top-left corner of the first cell, all in pixels.
 */
public class GridLayout {
	public int rows;
	public int columns;
	public int cellWidth;
	public int cellHeight;
	public int gapX;
	public int gapY;
	public int originX;
	public int originY;
	private final MenuCanvas menu;

	public GridLayout(MenuCanvas menu) {
		this.menu = menu;
	}
}
