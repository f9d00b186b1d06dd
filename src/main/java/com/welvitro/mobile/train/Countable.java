package com.welvitro.mobile.train;

/** Interface for objects that can be represented as a numerical count */

public interface Countable {
	/** 
	 * Derived classes should return a count of items in the object */
	public int getCount();
}
