package com.welvitro.mobile.train;

/**
 * The private constructor allows creation only from inside this class.
 */
class TimedEntry
	{
	//---------------------------------------------------------------------------
	private TimedEntry() {}
	//---------------------------------------------------------------------------


	public long time;
	public boolean consumed = false;
	}
