/*
 * Plain rectangle holder with left, top, width and height, plus an RChart reference.
 */
package com.welvitro.mobile.train;

public class Bounds
{
	public int left;
	public int top;
	protected RChart font;
	public int width;
	public int height;
}
