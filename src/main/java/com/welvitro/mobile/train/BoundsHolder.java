/*
 * Wraps one final Features instance as bounds, so callers can compare two holders, copy another
 * holder's bounds into this one, or zero its feature1 to feature4 fields.
 */
package com.welvitro.mobile.train;

public class BoundsHolder {

	public final Features bounds = new Features();

	public boolean sameBounds(final BoundsHolder other) {
		return Features.areSame(other.bounds, this.bounds);
	}

	/**
	 * Transfer bounds
	 * 
	 * @param other the holder to copy from
	 */
	public void copyBoundsFrom(final BoundsHolder other) {
		Features.copyInto(this.bounds, other.bounds);
	}

	public void clearBounds() {

		this.bounds.feature4 = 0;
		this.bounds.feature2 = 0;
		this.bounds.feature3 = 0;
		this.bounds.feature1 = 0;

	}

}
