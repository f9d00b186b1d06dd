/*
 * Abstract base whose subclasses supply a single no-argument update method.
 */
package com.welvitro.mobile.train;

public abstract class Updatable {

	public abstract void update();
	
}
