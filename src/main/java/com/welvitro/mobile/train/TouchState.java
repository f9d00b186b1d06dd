package com.welvitro.mobile.train;

/**
 * The three points are final and are updated in place, so references to them held elsewhere stay
 * valid.
 */
public class TouchState
{
	public final TouchPoint pointerStart = new TouchPoint();

	public final TouchPoint pointerCurrent = new TouchPoint();

	public final TouchPoint pointerEnd = new TouchPoint();

	public float offsetX;

	public float offsetY;

	public float scale;

	public float velocityX;

	public float velocityY;
}
