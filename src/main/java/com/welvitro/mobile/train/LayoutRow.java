/*
 * Row of children in an item layout; two rows are equal when their index matches.
 */
package com.welvitro.mobile.train;

import java.util.Vector;

class LayoutRow{
	final private ItemLayout layout;
	int index;
	Vector children;
	public LayoutRow(ItemLayout layout, int index){
		this.layout = layout;
		this.index = -1;
		children = new Vector();
		this.index = index;
	}
	public boolean equals(Object other){
		return ((LayoutRow)other).index == index;
	}		
}
