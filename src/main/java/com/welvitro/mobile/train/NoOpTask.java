/*
 * Runnable placeholder for the preferences screen whose run method performs no action.
 */
package com.welvitro.mobile.train;

class NoOpTask implements Runnable
{
	private final PreferencesScreen page;

	NoOpTask(PreferencesScreen page)
	{
		this.page = page;
	}

	public void run()
	{

	}
}
