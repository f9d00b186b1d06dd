/*
 * Holds a mutable x/y offset and one final Vec2 instance.
 */
package com.welvitro.mobile.train;

public class Position {
	public float offsetX = 0;
	public float offsetY = 0;
	public final Vec2 buffer = new Vec2();
}
