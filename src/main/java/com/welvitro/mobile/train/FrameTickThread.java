/*
 * Drives frames while the canvas runs. Holding the TFile lock, once at least frameIntervalMs has
 * passed it advances the player, checks the HUD timeout and requests a repaint. Exceptions are
 * logged without ending the loop, and the player stops on exit.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

class FrameTickThread extends Thread
{
	private final PuzzleScreen canvas;
	private long lastTickTime = 0L;
	
	FrameTickThread(PuzzleScreen canvas)
	{
		lastTickTime = 0L;
		this.canvas = canvas;
	}
	
	@Override
	public void run()
	{
		while (canvas.running) 
		{
			try 
			{
				TFile.lock();
				
				if((TFile.nanoTimeMs()-lastTickTime) >= canvas.frameIntervalMs)
				{
					lastTickTime = TFile.nanoTimeMs();
					
					canvas.mr.playNext();
					canvas.hud.checkTimeout();
					
					canvas.repaintCommand.start();
					
					canvas.repaint();
	
					GameCanvas2.display.callSerially(canvas.repaintCommand);
				}
			}
			catch(Exception e)
			{
				canvas.logLine("NST "+e);
				e.printStackTrace();
			}
			finally
			{
				TFile.unlock();
			}
		}
		
		canvas.mr.stop();
	}
};
