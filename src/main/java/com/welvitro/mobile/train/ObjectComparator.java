/*
 * Declares one two-argument compare method on plain Objects that returns an int.
 */
package com.welvitro.mobile.train;

public interface ObjectComparator {
	public int compare(Object o1, Object o2);
}
