/*
 * Holder that pairs an index with any value and a target Point, all set at construction.
 */
package com.welvitro.mobile.train;

public class IndexedValue {

	public int index=0;
	public Object value=null;
	public Point target=null;
	
	public IndexedValue(int index, Object value, Point target)
	{		
		this.index=index;this.value=value;this.target=target;
	}
}
