/*
 * Holds one Vec2, created with the object and fixed by final.
 */
package com.welvitro.mobile.train;

class StateHolder
{
	final Vec2 state;
			
	StateHolder()
	{
		state = new Vec2();
	}
}
