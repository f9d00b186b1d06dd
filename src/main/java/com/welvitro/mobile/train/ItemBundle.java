package com.welvitro.mobile.train;

import java.util.Vector;

/**
 * Holds a size together with a list of items.
 */
public class ItemBundle
{
	/**
	 * Both fields are public and start as null.
	 */
	public Size pageData;
	public Vector items;
}
