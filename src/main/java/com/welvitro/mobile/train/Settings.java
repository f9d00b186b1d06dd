package com.welvitro.mobile.train;

/**
 * Global tuning values set once at class load. Any code may overwrite them later.
 */
public class Settings {

	public static int smallGap;
	public static int largeGap;
	public static int rowCount;
	public static float speedLimit;

	static {
		smallGap = 8;
		largeGap = 16;
		rowCount = 5;
		speedLimit = 70;
	}

}
