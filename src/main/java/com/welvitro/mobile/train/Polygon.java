/*
 * Keeps a polygon as x and y vertex arrays built from a flat coordinate list and answers bounds,
 * containment and near-centre queries on the current vertices. scale changes those arrays in place
 * while coords stays unscaled, so copy restores the original size; getBounds fills one shared
 * Rect3 that nearPoint reuses.
 */
package com.welvitro.mobile.train;

public class Polygon {

	int[] coords;

	int[] xs;

	int[] ys;

	int count;

	/**
	 * coords must have even length: with 5 entries the arrays hold 2 points and the pass at i = 4
	 * writes xs[2], throwing ArrayIndexOutOfBoundsException.
	 */
	public Polygon(final int[] coords) {
		super();

		this.coords = coords;
		xs = new int[coords.length / 2];
		ys = new int[coords.length / 2];
		count = coords.length / 2;
		for (int i = 0; i < coords.length; i += 2) {
			xs[i / 2] = coords[i];
			ys[i / 2] = coords[i + 1];
		}
	}

	public Polygon copy() {
		return new Polygon(coords);
	}

	/**
	 * Scales in place and truncates toward zero, so x = 7 at 0.5 becomes 3 and -7 becomes -3;
	 * repeated calls compound the rounding.
	 */
	public Polygon scale(final float scale) {

		for (int i = 0; i < count; i++) {
			xs[i] = (int) (xs[i] * scale);
			ys[i] = (int) (ys[i] * scale);
		}

		return this;
	}

	/**
	 * Returned by every getBounds call, so a caller holding an earlier result sees it overwritten.
	 */
	Rect3 bounds = new Rect3();

	/**
	 * With no vertices the minimums and maximums stay at their extremes and the width arithmetic
	 * overflows.
	 */
	public Rect3 getBounds(final int inflateAmount) {

		int minx = Integer.MAX_VALUE;
		int miny = Integer.MAX_VALUE;
		int maxx = Integer.MIN_VALUE;
		int maxy = Integer.MIN_VALUE;

		for (int i = 0; i < count; i++) {

			final int x = xs[i];

			minx = Math.min(minx, x);
			maxx = Math.max(maxx, x);

			final int y = ys[i];
			miny = Math.min(miny, y);
			maxy = Math.max(maxy, y);
		}

		// Points (0,0) and (10,4) inflated by 2 give left -2, top -2, width 14, height 8.
		final int imm = inflateAmount * 2;
		bounds.left = minx - inflateAmount;
		bounds.top = miny - inflateAmount;
		bounds.width = maxx - minx + imm;
		bounds.height = maxy - miny + imm;

		return bounds;
	}

	public boolean containsPoint(final int xt, final int yt) {

		// Crossing-number test: counts the edges crossed by a ray from the
		// point towards +x; an odd count means the point is inside.
		int j;
		int crossings;
		int xmin;
		int x1, y1, x2, y2;

		// Starts with the closing edge from the last vertex to the first, so at least one vertex
		// is required.
		x1 = xs[count - 1];
		y1 = ys[count - 1];
		crossings = 0;
		final int polygon_cnt = count;
		for (j = 0; j < polygon_cnt; j++) {
			x2 = xs[j];
			y2 = ys[j];
			if (y2 == y1) {
				x1 = x2;
				y1 = y2;
				continue; // y2=y1, no crossing
			}
			// An edge whose right end is at or left of the point cannot meet a ray going right.
			if (x2 < x1) {
				if (xt >= x1) {
					x1 = x2;
					y1 = y2;
					continue; // xt>=x1>=x2, no crossing
				}
				xmin = x2;
			} else { // x2>=x1
				if (xt >= x2) {
					x1 = x2;
					y1 = y2;
					continue; // xt>=x2>=x1, no crossing
				}
				xmin = x1;
			}
			// y ranges are half-open, including the lower end and excluding the upper, so a vertex
			// shared by two edges is counted once.
			if (y2 < y1) {
				if (yt < y2 || yt >= y1) {
					x1 = x2;
					y1 = y2;
					continue; // drop on wrong side
				}
				if (xt < xmin) {
					crossings++; // left of both end points
					x1 = x2;
					y1 = y2;
					continue;
				}
				// Compares xt with the edge's x at height yt; the division is done in double so a
				// short edge does not truncate to zero.
				if ((double) (xt - x2) < (double) (yt - y2) / (y1 - y2) * (x1 - x2)) {
					crossings++;
				}
				x1 = x2;
				y1 = y2;
				continue;
			} else {
				if (yt < y1 || yt >= y2) {
					x1 = x2;
					y1 = y2;
					continue;
				}
				if (xt < xmin) {
					crossings++;
					x1 = x2;
					y1 = y2;
					continue;
				}
				if ((double) (xt - x1) < (double) (yt - y1) / (y2 - y1) * (x2 - x1)) {
					crossings++;
				}
				x1 = x2;
				y1 = y2;
				continue;
			}
		}
		if ((crossings & 1) != 0) {
			return true;
		} else {
			return false;
		}

	}

	// True if the point lies within padding/2 of the centre of the padded bounds
	public boolean nearPoint(final int x, final int y, final int padding) {
		final Rect3 box = getBounds(padding);
		final int centerx = box.left + box.width / 2;
		final int centery = box.top + box.height / 2;
		// The bounds are strict, so a padding below 2 gives an empty range and false; padding 10
		// accepts the centre plus or minus 4.
		if (x > (centerx - padding / 2) && x < (centerx + padding / 2)
				&& y > (centery - padding / 2) && y < (centery + padding / 2)) {
			return true;
		}
		return false;
	}

	@Override
	public String toString() {
		// Writes each vertex as x,y; with no separator between vertices, so two points give
		// 0,0;10,4;
		final StringBuffer sb = new StringBuffer();
		for (int i = 0; i < count; i++) {
			sb.append(xs[i] + "," + ys[i] + ";");
		}

		return sb.toString();
	}

}
