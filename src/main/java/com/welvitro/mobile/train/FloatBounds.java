/*
 * Pair of float arrays for low and high values, each sized by Config.arraySize when created.
 */
package com.welvitro.mobile.train;

public class FloatBounds {
	public float[] low = new float[Config.arraySize];
	public float[] high = new float[Config.arraySize];
}
