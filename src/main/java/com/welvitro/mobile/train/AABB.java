/*
 * Axis-aligned box stored as two corner vectors, with an overlap test, a merge of two boxes into
 * this one, a strict containment test and a perimeter. The corner references are final, so callers
 * change a box by writing into min and max.
 */
package com.welvitro.mobile.train;

public class AABB {
	public final Vec2 min;
	public final Vec2 max;

	public AABB() {
		this.min = new Vec2();
		this.max = new Vec2();
	}

	/**
	 * A box is rejected only when the gap on some axis is strictly greater than zero, so boxes
	 * that share just an edge or corner count as overlapping.
	 */
	public static final boolean overlaps(final AABB a, final AABB b) {
		if (b.min.coordX - a.max.coordX > 0.0f
				|| b.min.coordY - a.max.coordY > 0.0f)
			return false;

		if (a.min.coordX - b.max.coordX > 0.0f
				|| a.min.coordY - b.max.coordY > 0.0f)
			return false;

		return true;
	}

	public final void union(final AABB a, final AABB b) {
		this.min.coordX = a.min.coordX < b.min.coordX ? a.min.coordX
				: b.min.coordX;
		this.min.coordY = a.min.coordY < b.min.coordY ? a.min.coordY
				: b.min.coordY;
		this.max.coordX = a.max.coordX > b.max.coordX ? a.max.coordX
				: b.max.coordX;
		this.max.coordY = a.max.coordY > b.max.coordY ? a.max.coordY
				: b.max.coordY;
	}

	/**
	 * True only when o strictly encloses this box on all four sides; equal boxes or boxes sharing
	 * an edge give false.
	 */
	public final boolean contains(final AABB o) {
		return this.min.coordX > o.min.coordX && this.min.coordY > o.min.coordY
				&& o.max.coordX > this.max.coordX
				&& o.max.coordY > this.max.coordY;
	}

	/**
	 * For min (0,0) and max (3,2) this gives 2 * (3 - 0 + 2 - 0) = 10.
	 */
	public final float perimeter() {
		return 2 * (max.coordX - min.coordX + max.coordY - min.coordY);
	}

	@Override
	public final String toString() {
		return "AABB[" + this.min + " . " + this.max + "]";
	}
}
