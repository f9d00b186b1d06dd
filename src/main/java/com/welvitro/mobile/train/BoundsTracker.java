/*
 * Public holder for two three-slot int arrays, started at Integer.MAX_VALUE so every other int
 * compares smaller, plus a float total and a count.
 */
package com.welvitro.mobile.train;

public class BoundsTracker {
	public BoundsTracker() {
		firstMins[0] = Integer.MAX_VALUE;
		firstMins[1] = Integer.MAX_VALUE;
		firstMins[2] = Integer.MAX_VALUE;
		secondMins[0] = Integer.MAX_VALUE;
		secondMins[1] = Integer.MAX_VALUE;
		secondMins[2] = Integer.MAX_VALUE;
	}
	public final int[] firstMins=new int[3];
	public final int[] secondMins=new int[3];
	public float total=0;
	public int count=0;
}
