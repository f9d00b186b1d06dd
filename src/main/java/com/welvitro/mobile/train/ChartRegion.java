/*
 * Mutable record tying a PuzzleCanvas to a rectangle: offset, width, height and left and top
 * padding, with enabled set to 1 on construction.
 */
package com.welvitro.mobile.train;

public class ChartRegion {
  private final PuzzleCanvas chart;
  public int enabled;
  public int offsetX;
  public int offsetY;
  public int width;
  public int height;
  public int paddingLeft;
  public int paddingTop;
  
  public ChartRegion(PuzzleCanvas chart, int sx, int sy, int width, int height, int padLeft, int padTop) {
    this.chart = chart;
    enabled = 1;
    offsetX = sx;
    offsetY = sy;
    this.width = width;
    this.height = height;
    paddingLeft = padLeft;
    paddingTop = padTop;
  }
}
