/*
 * Drives the game canvas while container.running is true. At most once per frameIntervalMs,
 * measured by TFile.nanoTimeMs, it checks the HUD timeout, advances the timer, requests a repaint
 * and queues repaintTask on the display. Each pass holds the TFile lock, released in finally;
 * exceptions are logged and the loop goes on.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

/** Thread that draws to the main canvas in the background. */
class FrameLoop extends Thread {
	private final GameCanvas3 container;
	private long lastTime;

	FrameLoop(GameCanvas3 container) {
		this.container = container;
		this.lastTime = 0;
	}

	@Override
	public void run() {
		while (container.running) {
			try {
				TFile.lock();
				if (TFile.nanoTimeMs() - lastTime >= container.frameIntervalMs) {
					this.lastTime = TFile.nanoTimeMs();
					container.hud.checkTimeout();
					container.timer.playNext();
					container.repaintTask.start();
					container.repaint();
					GameCanvas2.display.callSerially(container.repaintTask);
				}
			} catch (Exception e) {
				container.logLine("NST " + e);
				e.printStackTrace();
			} finally {
				TFile.unlock();
			}
		}
	}
}
