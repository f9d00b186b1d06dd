/*
 * Converts a value to display text by looking up the key preferences.guess. plus the value in the
 * shared data cache.
 */
package com.welvitro.mobile.train;

class GuessPrefixKeys extends StringConverter
{
	private final PreferencesScreen page;

	GuessPrefixKeys(PreferencesScreen page)
	{
		this.page = page;
	}

	@Override
	public String toText(Object obj)
	{
		return AppGlobals.dataCache.getString("preferences.guess."
				+ obj+"");
	}
}
