package com.welvitro.mobile.train;

/**
 * Position and size of a marker.
 */
public class Marker2
{
	public int posX, posY, size;
	/*
	 * Fields
	 */
	private final FlyCanvas layout;
	/*
	 * Methods
	 */
	public Marker2( FlyCanvas flyCanvas )
	{
		layout = flyCanvas;
	}
	
	/**
	 * Debug form, e.g. [x=3, y=4, size=10].
	 */
	public String toString()
	{
		return "[x=" + posX + ", y=" + posY +
			", size=" + size + "]";
	}
}
