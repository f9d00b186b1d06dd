package com.welvitro.mobile.train;

/**
 * Five static ButtonRenderer slots, each null until assigned.
 */
public class SharedHandles {
	public static ButtonRenderer firstHandle = null;
	public static ButtonRenderer secondHandle = null;
	public static ButtonRenderer thirdHandle = null;
	public static ButtonRenderer fourthHandle = null;
	public static ButtonRenderer fifthHandle = null;
}
