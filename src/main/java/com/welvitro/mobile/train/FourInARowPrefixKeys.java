/*
 * Converts a value to display text by looking up the key preferences.fourinarow. plus the value in
 * the shared data cache.
 */
package com.welvitro.mobile.train;

class FourInARowPrefixKeys extends StringConverter
{
	private final PreferencesScreen page;

	FourInARowPrefixKeys(PreferencesScreen page)
	{
		this.page = page;
	}

	@Override
	public String toText(Object obj)
	{
		return AppGlobals.dataCache.getString("preferences.fourinarow."
				+obj+"");
	}
}
