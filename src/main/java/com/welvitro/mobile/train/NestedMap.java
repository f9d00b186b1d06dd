/*
 * A two-level Hashtable: the first key selects an inner table, created on the first put2 for that
 * key, and values are found by both keys.
 */
package com.welvitro.mobile.train;

import java.util.Hashtable;

public class NestedMap {
	public Hashtable table = new Hashtable();

	public void clear(String minorKey) {
		// Empties the inner table but keeps it registered under its key.
		Hashtable minor = (Hashtable)table.get(minorKey);
		if (minor != null) {
			minor.clear();
		}
	}

	public Object put2(String minorKey, String majorKey, Object value) {
		if (!table.containsKey(minorKey)) {
			table.put(minorKey, new Hashtable());
		}
		Hashtable minor = (Hashtable)table.get(minorKey);
		// Returns the value previously stored under both keys, or null.
		Object result = minor.put(majorKey, value);
		return result;
	}

	public boolean hasKey(String minorKey, String majorKey) {
		return table.containsKey(minorKey) && ((Hashtable)table.get(minorKey)).containsKey(majorKey);
	}

	public Object get2(String minorKey, String majorKey) {
		// Returns null when either key is absent; hasKey runs first so a missing inner table is
		// never cast and dereferenced.
		return !hasKey(minorKey, majorKey) ? null : ((Hashtable)table.get(minorKey)).get(majorKey);
	}
}
