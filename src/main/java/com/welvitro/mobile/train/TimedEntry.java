package com.welvitro.mobile.train;

/**
 * Expiry time of one timed mark on the tracks screen; consumed marks the star that ends the level.
 */
class TimedEntry
	{
	//---------------------------------------------------------------------------
	TimedEntry() {}
	//---------------------------------------------------------------------------


	public long time;
	public boolean consumed = false;
	}
