package com.welvitro.mobile.train;

/**
 * right and bottom are derived only by the four-argument constructor. Changing left, top, width or
 * height later does not update them.
 */
public class Rect3 {

	public int left;
	public int top;
	public int width;
	public int height;

	public int right;
	public int bottom;

	public Rect3() {

	}

	public Rect3(int left, int top, int width, int height) {
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
		this.right = left + width;
		this.bottom = top + height;
	}

	/**
	 * Edges are inclusive, so rectangles that only touch count as intersecting.
	 */
	public boolean intersects(Rect3 r) {
		return right >= r.left && bottom >= r.top && r.right >= left && r.bottom >= top;
	}

	public Rect3 union(Rect3 other) {
		// OR-ing the two sizes is negative exactly when either is negative. If either rectangle
		// has a negative size, the result is a copy of this one.
		long tL = this.width | this.height;
		// First check if this one has a negative size
		if (tL < 0) {
			return new Rect3(this.left, this.top, this.width, this.height);
		}
		// Then also check the other one
		else {
			tL = other.width | other.height;
			if (tL < 0) {
				return new Rect3(this.left, this.top, this.width, this.height);
			}
			else {
				// Grab left/top
				int tLeftA = this.left;
				int tTopA = this.top;

				// Grab bottom/right
				long tRightA = (long) tLeftA + this.width;
				long tBottomA = (long) tTopA + this.height;

				// Grab for second rect
				int tLeftB = other.left;
				int tTopB = other.top;
				long tRightB = (long) tLeftB + other.width;
				long tBottomB = (long) tTopB + other.height;

				// Now do the calculations for the result
				int rl = (tLeftA <= tLeftB ? tLeftA : tLeftB);
				int rt = (tTopA <= tTopB ? tTopA : tTopB);

				long tRight = (tRightA >= tRightB ? tRightA : tRightB);
				long tBottom = (tBottomA >= tBottomB ? tBottomA : tBottomB);

				// Calculate as an difference in accumulators
				tRight = tRight - rl;
				// Calculate as a difference in accumulators
				tBottom = tBottom - rt;

				// Clamp the width/height on overflow
				if (tRight > Integer.MAX_VALUE) {
					tRight = Integer.MAX_VALUE;
				}
				if (tBottom > Integer.MAX_VALUE) {
					tBottom = Integer.MAX_VALUE;
				}

				// Construct the final rectangle
				return new Rect3(rl, rt, (int) tRight, (int) tBottom);
			}
		}

	}

	/**
	 * Includes the right and bottom edges.
	 */
	public boolean contains(int x, int y) {
		return x >= left && x <= right && y >= top && y <= bottom;
	}

	@Override
	public String toString() {
		return new StringBuffer().append("[").append(this.left).append(",").append(this.top).append(",").append(this.width).append(",")
				.append(this.height).append(",").append(this.right).append(",").append(bottom).append("]").toString();
	}

}
