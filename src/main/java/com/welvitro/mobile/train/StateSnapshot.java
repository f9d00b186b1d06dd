/*
 * copyFrom overwrites both held objects in place; the final references never change.
 */
package com.welvitro.mobile.train;

public class StateSnapshot
	{

    public final Vec2 layout = new Vec2();

	public final BoundsHolder styles = new BoundsHolder();

    public void copyFrom(StateSnapshot source)
	    {
	    layout.set(source.layout);
	    styles.copyBoundsFrom(source.styles);
	    }

	}
