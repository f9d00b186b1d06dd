/*
 * EntryProvider extension that exposes a Ruleset entry and an int lookup by index.
 */
package com.welvitro.mobile.train;

public interface RecordSource extends EntryProvider {
	public Ruleset getEntry();

	public int get(int index);
}
