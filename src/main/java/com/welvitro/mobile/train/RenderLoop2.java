/*
 * Background thread that drives a DotsScreen while its running flag is true. Each pass holds
 * TFile's lock, and once frameIntervalMs has passed since the last tick it checks the hud timeout,
 * plays the next recorder item, restarts the repaint task, requests a repaint and queues the task
 * with callSerially.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

class RenderLoop2 extends Thread {
	private final DotsScreen view;
	private long lastTickMs;

	RenderLoop2(DotsScreen view) {
		this.view = view;
		this.lastTickMs = 0;
	}

	@Override
	public void run() {
		while (view.running) {
			try {
				TFile.lock();
				// lastTickMs starts at 0, so the first pass always ticks.
				if (TFile.nanoTimeMs() - lastTickMs >= view.frameIntervalMs) {
					lastTickMs = TFile.nanoTimeMs();
					view.hud.checkTimeout();
					view.recorder.playNext();
					view.repaintTask.start();
					view.repaint();
					GameCanvas2.display
							.callSerially(view.repaintTask);
				}
			} catch (Exception e) {
				view.logLine("NST " + e);
				e.printStackTrace();
			} finally {
				TFile.unlock();
			}
		}
		// The recorder is stopped once, after running becomes false.
		view.recorder.stop();
	}
}
