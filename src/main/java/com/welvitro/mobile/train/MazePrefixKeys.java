/*
 * Converts a value to display text by looking up the key preferences.maze. plus the value in the
 * shared data cache.
 */
package com.welvitro.mobile.train;

class MazePrefixKeys extends StringConverter
{
	private final PreferencesScreen page;

	MazePrefixKeys(PreferencesScreen page)
	{
		this.page = page;
	}

	@Override
	public String toText(Object obj)
	{
		return AppGlobals.dataCache.getString("preferences.maze."
				+obj+"");
	}
}
