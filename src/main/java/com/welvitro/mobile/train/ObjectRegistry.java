/*
 * Wraps a private Hashtable that starts empty.
 */
package com.welvitro.mobile.train;

import java.util.Hashtable;

public class ObjectRegistry {
	private final Hashtable entries;
	
	public ObjectRegistry() {
		entries = new Hashtable();
	}
}
