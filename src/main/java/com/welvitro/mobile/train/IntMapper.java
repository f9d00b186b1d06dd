/*
 * Maps one int value to another through a single method.
 */
package com.welvitro.mobile.train;

public interface IntMapper {

	public int apply(int value);
}
