/*
 * Runs one game step off the calling thread. The value from getScore is passed to placeMove, and
 * if that returns true the screen state becomes 5 when it was 2, or 6 from any other state. The
 * finally block clears the busy flag even after an exception.
 */
package com.welvitro.mobile.train;

class StatusCheckThread extends Thread
{
	private final FourInARowScreen scr;

	StatusCheckThread(FourInARowScreen scr)
	{
		this.scr = scr;
	}

	@Override
	public void run()
	{
		try
		{
			int k = scr.game.getScore();
			if (scr.game.placeMove(k))
			{
				if (scr.getState() == 2)
					scr.setState(5);
				else
					scr.setState(6);
			}
			scr.animationDirty = true;
		}
		catch (Exception e)
		{
			e.printStackTrace(); // Exceptions that can happen in nextMove
			return;
		}
		finally
		{
			FourInARowScreen.setBusy(scr,false);
		}
	}
}
