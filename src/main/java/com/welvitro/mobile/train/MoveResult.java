/*
 * Plain holder for a value and a start position, both public and mutable.
 */
package com.welvitro.mobile.train;

public class MoveResult {
	public int value;

	public int startPosition;
}
