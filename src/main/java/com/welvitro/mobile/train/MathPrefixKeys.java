/*
 * Converts a value to display text by looking up the key preferences.math. plus the value in the
 * shared data cache.
 */
package com.welvitro.mobile.train;

class MathPrefixKeys extends StringConverter
{
	private final PreferencesScreen page;

	MathPrefixKeys(PreferencesScreen page)
	{
		this.page = page;
	}

	@Override
	public String toText(Object obj)
	{
		return AppGlobals.dataCache.getString("preferences.math."
				+obj+"");
	}
}
