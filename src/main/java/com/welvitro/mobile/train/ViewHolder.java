/*
 * Marker3 implementation that exposes its two private fields only through getters.
 */
package com.welvitro.mobile.train;

public class ViewHolder implements Marker3
{
	private EntropyRandom first;
	private Marker3 second;
	
	public Marker3 getSecond()
	{
		return second;
	}
	
	public EntropyRandom getFirst()
	{
		return first;
	}
}
