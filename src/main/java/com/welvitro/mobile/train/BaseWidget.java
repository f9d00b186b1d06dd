/*
 * Holds shared widget fields: position, width, index, count, data and bounds; an index of -1 marks
 * the widget unset.
 */
package com.welvitro.mobile.train;

public class BaseWidget {
	protected BaseWidget(){
	}
	protected int index;
	protected int x;
	protected int y;
	protected int itemWidth;
	public Object data;
	public final AABB bounds = new AABB();
	protected int count;
	public final boolean isUnset(){
		return index==-1;
	}
}
