/*
 * Mutable record of a body's position, velocity, acceleration, mass, scale, layer, user data and
 * collision, pin, sleep and visibility flags.
 */
package com.welvitro.mobile.train;

public class MotionState {
	public Vec2 position = new Vec2();
	public Object userData = null;
	public float speed = 0, accelX = 0, accelY = 0, mass = 0;
	public boolean collideX = true, collideY = true, pinned = false, sleeping = false, visible = true;
	public Vec2 velocity = new Vec2();
	public int layer = 0;
	public float scale = 1f;
}
