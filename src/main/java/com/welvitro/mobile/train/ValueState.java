/*
 * Plain holder pairing a float scale with an int threshold.
 */
package com.welvitro.mobile.train;

public class ValueState {
	public float scale;
	public int threshold;
}
