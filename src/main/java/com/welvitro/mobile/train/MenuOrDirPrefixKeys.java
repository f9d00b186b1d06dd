/*
 * Converts a value to display text by looking up the key preferences.menuordir. plus the value in
 * the shared data cache.
 */
package com.welvitro.mobile.train;

class MenuOrDirPrefixKeys extends StringConverter
{
	private final PreferencesScreen page;

	MenuOrDirPrefixKeys(PreferencesScreen page)
	{
		this.page = page;
	}

	@Override
	public String toText(Object obj)
	{
		return AppGlobals.dataCache.getString("preferences.menuordir."
				+obj+"");
	}
}
