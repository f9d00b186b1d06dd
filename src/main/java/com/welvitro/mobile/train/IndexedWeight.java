/*
 * Pairs an index with a float weight; only this class can construct it.
 */
package com.welvitro.mobile.train;

class IndexedWeight
{
	public int index;
	public float weight;

	private IndexedWeight()
	{
	}
}
