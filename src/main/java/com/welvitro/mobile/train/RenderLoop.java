/*
 * Frame thread for SplashMenu that runs while the canvas is running and this is still its
 * refreshThread, so assigning a new thread ends this one. Each pass, under the TFile lock,
 * repaints once 30 ms (when paused) or frameStepMs have passed, then yields.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

/** Thread that draws to the main canvas in the background. */
class RenderLoop extends Thread {
	private final SplashMenu canvas;
	private long lastTime;

	RenderLoop(SplashMenu canvas) {
		this.canvas = canvas;
		this.lastTime = 0;
	}

	@Override
	public void run() {
		while (canvas.running && canvas.refreshThread == this) {
			try {
				TFile.lock();
				if (TFile.nanoTimeMs() - lastTime >= (canvas.pausedFlag ? 30 : canvas.frameStepMs)) {
					this.lastTime = TFile.nanoTimeMs();
					canvas.repaintTask.start();
					canvas.repaint();
					GameCanvas2.display.callSerially(canvas.repaintTask);
				}
			} catch (Exception e) {
				canvas.logLine("NST " + e);
				e.printStackTrace();
			} finally {
				TFile.unlock();
			}
			Thread.yield();
		}
	}
}
