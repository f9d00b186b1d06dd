/*
 * Plain holder for a Rect3 screen state, an item Vector and a selected index.
 */
package com.welvitro.mobile.train;

import java.util.Vector;

public class ItemGroup {
	public Rect3 screenState;
	public Vector items;
	public int selectedIndex;
}
