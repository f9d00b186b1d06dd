/*
 * Abstract easing function; subclasses map one float value to another.
 */
package com.welvitro.mobile.train;

public abstract class Easing
{
	public abstract float ease( float value );
}
