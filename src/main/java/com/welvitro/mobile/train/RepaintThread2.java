package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

// repaint thread that repaints the owner once per frame interval while it is running
class RepaintThread2 extends Thread
{
	private final AdScreen owner;
	private long lastFrameTime;
	
	RepaintThread2(final AdScreen owner)
	{
		this.owner = owner;
		lastFrameTime = 0;
	}

	@Override
	public void run()
	{
		while (owner.running)
		{
			try
			{
				// The check and repaint run under the TFile lock, and the finally releases it even
				// after an exception. The owner repaints at most once per frameIntervalMs.
				TFile.lock();
				if (TFile.nanoTimeMs() - lastFrameTime >= owner.frameIntervalMs)
				{
					lastFrameTime = TFile.nanoTimeMs();
					owner.repaintTrigger.start();
					owner.repaint();
					// repaintTrigger is queued to run on the display thread after the repaint
					// request.
					GameCanvas2.display.callSerially(owner.repaintTrigger);
				}
			} catch (final Exception e)
			{
				owner.logLine("NST " + e);
				e.printStackTrace();
			} finally
			{
				// make sure we unlock in any case of error too
				TFile.unlock();
			}
			// Yield between checks, since the loop does not sleep while owner.running stays true.
			Thread.yield();
		}
	}
}
