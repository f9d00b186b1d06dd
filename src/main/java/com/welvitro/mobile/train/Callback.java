/*
 * Single-method contract for passing an object together with a related value.
 */
package com.welvitro.mobile.train;

public interface Callback {
	public void handle(Object object, Object value);
}
