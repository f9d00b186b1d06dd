/*
 * Runnable that calls MenuCanvas.runFeedback for its owner and discards any Exception it throws.
 */
package com.welvitro.mobile.train;

class OwnerTask implements Runnable
{
	private final MenuCanvas owner;

	OwnerTask(MenuCanvas owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		try
		{
			MenuCanvas.runFeedback(owner);
		}
		catch (Exception ex)
		{
		}
	}
}
