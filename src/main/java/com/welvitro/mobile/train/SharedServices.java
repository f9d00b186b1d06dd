/*
 * Holds one LinearInterpolator and one CubicInterpolator as constants shared through this
 * interface.
 */
package com.welvitro.mobile.train;

/**
 * Shared interpolator instances.
 */
public interface SharedServices
{	    
	public static final LinearInterpolator sharedRecords = new LinearInterpolator();
	public static final CubicInterpolator sharedTable = new CubicInterpolator();
}
