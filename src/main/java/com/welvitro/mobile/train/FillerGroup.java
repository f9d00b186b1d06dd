/*
 * Pairs an array of int sizes with a float table; toString reports both lengths.
 */
package com.welvitro.mobile.train;

public class FillerGroup {
	public int[] sizes;
	public float[][] fillers;
	@Override
	public String toString(){
		return "FillerGroup ["+sizes.length+", "+fillers[0].length+"]";
	}
	
}
