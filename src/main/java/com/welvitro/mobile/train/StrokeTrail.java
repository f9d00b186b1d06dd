/*
 * Records the pixel points of one stroke on a PaintScreen in two growing int arrays and keeps
 * their bounding box up to date as points arrive. traceFrom fills in every point along a line, and
 * addPoint drops a point equal to the previous one. clipEndpoints then stretches the first and
 * last points out to the edge of the screen, widened by 250 pixels, following the direction of the
 * stroke's first and last few points.
 */
package com.welvitro.mobile.train;

public class StrokeTrail {

	/**
	 * Point i is (xs[i], ys[i]); only the first count entries are used.
	 */
	int[] xs;

	int[] ys;

	int count;

	/**
	 * left and top hold the smallest x and y, and width and height hold the largest x and y rather
	 * than sizes; -1 in left means no point has been added yet.
	 */
	Rect3 bounds;
	
	private final PaintScreen screen;

	public StrokeTrail(PaintScreen screen) {
		this.screen = screen;
		xs = new int[1024];
		ys = new int[1024];
		count = 0;
		bounds = new Rect3(-1, -1, -1, -1);
	}

	/**
	 * This is the only field that equals compares.
	 */
	int hitCount;

	int lastIndex;

	/**
	 * Returns where the infinite line through posA and posB enters and leaves the screen rectangle
	 * grown by bounds on every side, with the entry first in the direction from posA to posB.
	 * Vertical and horizontal lines are handled separately because their slope would be infinite
	 * or zero.
	 */
	private Point[] clipSegment(Point posA, Point posB, int bounds) {
		Point[] results = null;
		int screenWidth = screen.getWidth();
		int screenHeight = screen.getHeight();
		if (posA.posX == posB.posX) {
			if (posB.posY - posA.posY > 0) {
				results = new Point[] {
						new Point(posA.posX, 0 - bounds),
						new Point(posA.posX, screen.getHeight() + bounds) };
			} else {
				results = new Point[] {
						new Point(posA.posX, screen.getHeight() + bounds),
						new Point(posA.posX, 0 - bounds) };
			}
		} else if (posA.posY == posB.posY) {
			if (posB.posX - posA.posX > 0) {
				results = new Point[] { new Point(0 - bounds, posA.posY),
						new Point(screen.getWidth() + bounds, posA.posY) };
			} else {
				results = new Point[] {
						new Point(screen.getWidth() + bounds, posA.posY),
						new Point(0 - bounds, posA.posY) };
			}
		} else {
			// For a sloped line y = m*x + b, all four edge crossings are computed, and the pair
			// used is chosen by direction. Example: with a 240x320 screen, bounds 250, A(0,0) and
			// B(10,10), m is 1 and b is 0. The left crossing (-250,-250) lies inside
			// [-250,490]x[-250,570], so it is the entry; the right crossing (490,490) is also
			// inside, so it is the exit.
			double m = (double) (posB.posY - posA.posY)
					/ (posB.posX - posA.posX);
			double b = posA.posY - (posA.posX * m);
			Point topIntersect = new Point((int) ((-bounds - b) / m), 0 - bounds);
			Point bottomIntersect = new Point(
					(int) ((screen.getHeight() + bounds - b) / m),
					screen.getHeight() + bounds);
			Point leftIntersect = new Point(0 - bounds, (int) ((-bounds * m) + b));
			Point rightIntersect = new Point(screen.getWidth() + bounds,
					(int) ((m * (screen.getWidth() + bounds)) + b));

			if (posB.posY - posA.posY > 0 && posB.posX - posA.posX > 0) {
				// Moving right and down, the stroke enters on the left edge unless that crossing
				// is off the widened screen, in which case it enters on the top; it leaves on the
				// right edge, or else the bottom.
				Point pt1 = (leftIntersect.posX < -bounds
						|| leftIntersect.posY < -bounds
						|| leftIntersect.posX > screenWidth + bounds || leftIntersect.posY > screenHeight
						+ bounds) ? topIntersect : leftIntersect;
				Point pt2 = (rightIntersect.posX >= -bounds
						&& rightIntersect.posY >= -bounds
						&& rightIntersect.posX <= screenWidth + bounds && rightIntersect.posY <= screenHeight
						+ bounds) ? rightIntersect : bottomIntersect;
				results = new Point[] { pt1, pt2 };
			} else if (posB.posY - posA.posY < 0 && posB.posX - posA.posX > 0) {
				// Moving right and up, it enters left or else bottom and leaves right or else top;
				// the two leftward cases below swap left and right in the same way.
				Point pt1 = (leftIntersect.posX < -bounds
						|| leftIntersect.posY < -bounds
						|| leftIntersect.posX > screenWidth + bounds || leftIntersect.posY > screenHeight
						+ bounds) ? bottomIntersect : leftIntersect;
				Point pt2 = (rightIntersect.posX < -bounds
						|| rightIntersect.posY < -bounds
						|| rightIntersect.posX > screenWidth + bounds || rightIntersect.posY > screenHeight
						+ bounds) ? topIntersect : rightIntersect;
				results = new Point[] { pt1, pt2 };
			} else if (posB.posY - posA.posY < 0 && posB.posX - posA.posX < 0) {
				Point pt1 = (rightIntersect.posX < -bounds
						|| rightIntersect.posY < -bounds
						|| rightIntersect.posX > screenWidth + bounds || rightIntersect.posY > screenHeight
						+ bounds) ? bottomIntersect : rightIntersect;
				Point pt2 = (leftIntersect.posX < -bounds
						|| leftIntersect.posY < -bounds
						|| leftIntersect.posX > screenWidth + bounds || leftIntersect.posY > screenHeight
						+ bounds) ? topIntersect : leftIntersect;
				results = new Point[] { pt1, pt2 };
			} else if (posB.posY - posA.posY > 0 && posB.posX - posA.posX < 0) {
				Point pt1 = (rightIntersect.posX < -bounds
						|| rightIntersect.posY < -bounds
						|| rightIntersect.posX > screenWidth + bounds || rightIntersect.posY > screenHeight
						+ bounds) ? topIntersect : rightIntersect;
				Point pt2 = (leftIntersect.posX < -bounds
						|| leftIntersect.posY < -bounds
						|| leftIntersect.posX > screenWidth + bounds || leftIntersect.posY > screenHeight
						+ bounds) ? bottomIntersect : leftIntersect;
				results = new Point[] { pt1, pt2 };
			}
		}

		// Range checks on both endpoints; neither result is acted upon
		if (results[0].posX >= -bounds && results[0].posX <= screenWidth + bounds
				&& results[0].posY >= -bounds && results[0].posY <= screenHeight + bounds
				|| GameCanvas2.flag) {
		}
		if (results[1].posX >= -bounds && results[1].posX <= screenWidth + bounds
				&& results[1].posY >= -bounds && results[1].posY <= screenHeight + bounds
				|| GameCanvas2.flag) {
		}
        return results;
    }

    /**
     * Equality rests on hitCount alone. The unchecked cast means a non-StrokeTrail argument throws
     * ClassCastException.
     */
    @Override
    public boolean equals(Object other)
    {
        return ((StrokeTrail) other).hitCount == hitCount;
    }

    /**
     * Needs at least one point, or index count - 1 is -1. The last point is replaced by the exit
     * of the line from the point five back (or the first point) to the last point. The first point
     * is replaced by the entry of the line from it to point 5 (or the last point).
     */
    public void clipEndpoints()
    {
        int startX = xs[count > 5 ? count - 5 : 0];
        int startY = ys[count > 5 ? count - 5 : 0];
        int endX = xs[count - 1];
        int endY = ys[count - 1];
        Point[] clipped = clipSegment(new Point(startX, startY), new Point(endX, endY), 250);
        xs[count - 1] = (clipped[1]).posX;
        ys[count - 1] = (clipped[1]).posY;
        startX = xs[0];
        startY = ys[0];
        endX = xs[count <= 5 ? count - 1 : 5];
        endY = ys[count <= 5 ? count - 1 : 5];
        clipped = clipSegment(new Point(startX, startY), new Point(endX, endY), 250);
        xs[0] = (clipped[0]).posX;
        ys[0] = (clipped[0]).posY;
    }

    /**
     * Both arrays grow by 1024 once full; addPoint calls this first, so count is always a valid
     * index to write.
     */
    protected void ensureCapacity()
    {
        if (count >= xs.length)
        {
            int[] newXs = new int[xs.length + 1024];
            System.arraycopy(xs, 0, newXs, 0, xs.length);
            xs = newXs;
            int[] newYs = new int[ys.length + 1024];
            System.arraycopy(ys, 0, newYs, 0, ys.length);
            ys = newYs;
        }
    }

    public void addPoint(int x, int y)
    {
        ensureCapacity();
        // A repeat of the previous point is skipped, so traceFrom can pass overlapping points.
        if (count <= 0 || xs[count - 1] != x ||  ys[count - 1] != y)
        {
            xs[count] = x;
            ys[count] = y;
            if (bounds.left == -1)
            {
                bounds.left = x;
                bounds.width = x;
                bounds.top = y;
                bounds.height = y;
            }
            else
            {
                bounds.left = x < bounds.left ? x : bounds.left;
                bounds.width = x <= bounds.width ? bounds.width : x;
                bounds.top = y < bounds.top ? y : bounds.top;
                bounds.height = y <= bounds.height ? bounds.height : y;
            }
            count++;
        }
    }

    /**
     * Adds each point the shared LineWalker.INSTANCE steps to; each call replaces that walker's
     * line.
     */
    public void traceFrom(int x1, int y1, int x2, int y2)
    {
        LineWalker.INSTANCE.setLine(x1, y1, x2, y2);
        while (LineWalker.INSTANCE.advance())
        {
            addPoint(LineWalker.INSTANCE.getX(), LineWalker.INSTANCE.getY());
        }
    }
}
