/*
 * Frame loop for a PuzzleCanvas that runs while the canvas's running flag is true. Each pass holds
 * the TFile lock, and once frameIntervalMs has elapsed it advances the timer, checks the timeout
 * and the solved state, and requests a repaint both directly and through callSerially. When the
 * loop ends, the timer is stopped.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

class RenderThread5 extends Thread
{
	private final PuzzleCanvas screen;

	private long lastTick;

	RenderThread5(PuzzleCanvas screen)
	{
		this.screen = screen;
		lastTick = 0;
	}

	@Override
	public void run()
	{
		while (screen.running)
		{
			try
			{
				TFile.lock();

				long tickCount = TFile.nanoTimeMs();
				long frameCount = tickCount - lastTick;

				// The loop does not sleep; it keeps checking. With lastTick starting at 0, the
				// first pass qualifies at once.
				if (frameCount >= screen.frameIntervalMs)
				{
					lastTick = TFile.nanoTimeMs();

					screen.timer.playNext();
					screen.hud.checkTimeout();
					screen.checkSolved();

					screen.repaintTask.start();

					screen.repaint();
					GameCanvas2.display.callSerially(screen.repaintTask);
				}
			}
			catch (Exception ex)
			{
				// Errors are logged and the loop carries on with the next pass.
				screen.logLine("NST " + ex);

				ex.printStackTrace();
			}
			finally
			{
				// Unlocking in finally keeps an exception from leaving the lock held.
				TFile.unlock();
			}
		}

		screen.timer.stop();
	}
}
