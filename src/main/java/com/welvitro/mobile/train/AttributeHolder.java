/*
 * Holds a StreamCodec reference and a Hashtable of attributes.
 */
package com.welvitro.mobile.train;

import java.util.Hashtable;

public class AttributeHolder {
	public StreamCodec codec = null;
	protected Hashtable attributes = new Hashtable();
}
