/*
 * Records a trail of points in parallel x and y arrays of 1000 slots, plus bounds, speed, position
 * and label fields for callers to set.
 */
package com.welvitro.mobile.train;

public class PathHistory
{
  public int count;
  public int[] xs;
  public int[] ys;
  public int trimThreshold;
  private final GameCanvas3 owner;
  public int minX;
  public int maxX;
  public int minY;
  public int maxY;
  public int speed;
  public int posX;
  public int posY;
  public String label;

  public PathHistory(GameCanvas3 owner)
  {
    super();
    this.owner = owner;
    count=0;
    trimThreshold = 500;
    xs = new int[trimThreshold*2];
    ys = new int[trimThreshold*2];
  }

  public void addPoint(int x, int y)
  {
    // keep the newer half once the buffer is full
    if (count >= xs.length) {
      // When the arrays are full, the newest 500 points move to the front and count drops to 500
      // before the new point is stored.
      System.arraycopy(xs, 500, xs, 0, 500);
      System.arraycopy(ys, 500, ys, 0, 500);
      count = 500;
    }
    xs[count] = x;
    ys[count] = y;
    count++;
  }

  public Point getRecent()
  {
    // Returns the point five places back from the end, or slot 0 when fewer than five points are
    // stored; with no points, that slot holds 0,0.
    if ((count - 5) < 0)
      return new Point(xs[0], ys[0]);
    else
      return new Point(xs[count - 5], ys[count - 5]);
  }
}
