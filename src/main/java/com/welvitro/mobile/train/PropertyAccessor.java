package com.welvitro.mobile.train;

/**
 * Reads and writes the animatable properties of a target by id, as float values.
 */
public interface PropertyAccessor {
	/**
	 * Fills values with the property's current values and returns how many were written.
	 */
	public int getProperty(Object target, int propertyId, float[] values);

	public void setProperty(Object target, int propertyId, float[] values);
}
