/*
 * Holds gesture state in public mutable fields: three position vectors plus offset, scale and
 * velocity pairs.
 */
package com.welvitro.mobile.train;

public class TouchState
{
	public final Vec2 pointerStart = new Vec2();

	public final Vec2 pointerCurrent = new Vec2();

	public final Vec2 pointerEnd = new Vec2();

	public float offsetX;

	public float offsetY;

	/**
	 * Starts at 0 until something assigns it.
	 */
	public float scale;

	public float velocityX;

	public float velocityY;
}
