/*
 * Holds a grid position with a width, height and scale, where the scale is 100 when not given.
 * Cells compare and hash by grid position only, so size and scale never affect equality.
 */
package com.welvitro.mobile.train;

public class GridCell {

	public int gridX;
	public int gridY;
	public int height;
	public int width;
	public int scale;

	public GridCell(int x, int y, int w, int h) {
		this(x,y,w,h,100);
	}

	public GridCell(int x, int y, int w, int h,int s) {
		gridX = x;
		gridY = y;
		width = w;
		height = h;
		scale= s;
	}

	@Override
	public boolean equals(Object o) {
		GridCell c = (GridCell) o;
		return ((c != null) && (c.gridX == gridX) && (c.gridY == gridY));
	}

	@Override
	public int hashCode() {
		return 31 * gridX + gridY;
	}

	/**
	 * Returns a new cell one column to the right with the same size and scale, leaving this cell
	 * unchanged.
	 */
	public GridCell stepForward() {
		return new GridCell(gridX + 1, gridY, width, height,scale);
	}

	@Override
	public String toString() {
      StringBuffer result = new StringBuffer();
      result.append("c=");
      result.append(gridX);
      result.append(",");
      result.append(gridY);
      result.append(",");
      result.append(width);
      result.append(",");
      result.append(height);
	  return result.toString();
	}

}
