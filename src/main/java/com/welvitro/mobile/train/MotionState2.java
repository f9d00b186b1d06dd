/*
 * Holds a moving object's position, velocity, frame, step count and moving flag.
 */
package com.welvitro.mobile.train;

public class MotionState2
{
	public float posX;
	public float posY;
	public float velocity;
	public int frame;
	public int steps;
	public boolean moving;
}
