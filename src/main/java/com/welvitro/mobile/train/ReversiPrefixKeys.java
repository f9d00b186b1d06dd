/*
 * Converts a value to display text by looking up the key preferences.reversi. plus the value in
 * the shared data cache.
 */
package com.welvitro.mobile.train;

class ReversiPrefixKeys extends StringConverter
{
	private final PreferencesScreen page;

	ReversiPrefixKeys(PreferencesScreen page)
	{
		this.page = page;
	}

	@Override
	public String toText(Object obj)
	{
		return AppGlobals.dataCache.getString("preferences.reversi."
				+ obj+"");
	}
}
