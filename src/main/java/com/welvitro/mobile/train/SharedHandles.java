package com.welvitro.mobile.train;

/**
 * Five static ButtonRenderer slots. The first, second and fifth hold the round button skin that
 * the date picker's day buttons and the keyboard keys are built with; the others are unused.
 */
public class SharedHandles {
	public static ButtonRenderer firstHandle = new RoundButtonPainter();
	public static ButtonRenderer secondHandle = new RoundButtonPainter();
	public static ButtonRenderer thirdHandle = null;
	public static ButtonRenderer fourthHandle = null;
	public static ButtonRenderer fifthHandle = new RoundButtonPainter();
}
