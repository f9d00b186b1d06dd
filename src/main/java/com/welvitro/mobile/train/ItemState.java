/*
 * Pairs a final Vec2 reference of parameters with a float weight starting at zero.
 */
package com.welvitro.mobile.train;

public class ItemState {
	public final Vec2 params=new Vec2();
	public float weight=0f;
}
