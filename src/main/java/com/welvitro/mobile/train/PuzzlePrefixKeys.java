/*
 * Converts a value to display text by looking up the key preferences.puzzle. plus the value in the
 * shared data cache.
 */
package com.welvitro.mobile.train;

class PuzzlePrefixKeys extends StringConverter
{
	private final PreferencesScreen page;

	PuzzlePrefixKeys(PreferencesScreen page)
	{
		this.page = page;
	}

	@Override
	public String toText(Object obj)
	{
		return AppGlobals.dataCache.getString("preferences.puzzle."
				+ obj+"");
	}
}
