/*
 * Loops until owner.running is false, running each pass under TFile's lock. A pass returns state 4
 * to state 1 500 ms after the last tap and steps the animator. At most once per frameIntervalMs it
 * also checks the HUD timeout and repaints. Exceptions are logged and the loop continues.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

class GameLoopThread4 extends Thread
{
	private final MathGame owner;

	private long lastMs;;

	GameLoopThread4(MathGame owner)
	{
		this.owner = owner;
		this.lastMs = 0;
	}

	public void run()
	{
		while (owner.running)
		{
			try
			{
				TFile.lock();

				if (MathGame.getState(owner) == 4 && TFile.nanoTimeMs() - MathGame.getTapTimeMs(owner) > 500)
				{
					MathGame.setState(owner, 1);
				}

				owner.animator.playNext();

				long elapsed = TFile.nanoTimeMs()-this.lastMs;
				if (elapsed >= owner.frameIntervalMs)
				{
					this.lastMs = TFile.nanoTimeMs();

					owner.hud.checkTimeout();

					owner.repaintCommand.start();
					owner.repaint();
					GameCanvas2.display.callSerially(owner.repaintCommand);
				}
			}
			catch (Exception ex)
			{
				owner.logLine("NST "+ex);
				ex.printStackTrace();
			}
			finally
			{
				TFile.unlock();
			}
		}
	}
}
