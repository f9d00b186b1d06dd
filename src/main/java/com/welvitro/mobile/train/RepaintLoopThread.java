/*
 * Frame loop for a DifferenceScene: while owner.running holds, it takes TFile's lock and, each
 * time frameIntervalMs has passed, plays the next recorder step, checks the HUD timeout, repaints
 * and queues repaintAction serially.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

class RepaintLoopThread extends Thread {

	private final DifferenceScene owner;
	private long lastTickMs;

	RepaintLoopThread(DifferenceScene owner) {
		this.owner = owner;
		lastTickMs = 0; 
	}

	public void run() {
		while (owner.running) {
			try {
				TFile.lock();
				if(TFile.nanoTimeMs()-lastTickMs >= owner.frameIntervalMs) {
					lastTickMs = TFile.nanoTimeMs();
					owner.recorder.playNext();
					owner.hud.checkTimeout();
					owner.repaintAction.start();
					owner.repaint();
					GameCanvas2.display.callSerially(owner.repaintAction);
				}
			} catch (Exception exc) {
				owner.logLine("NST "+exc);
				exc.printStackTrace();
			}finally {
				TFile.unlock();
			}
		} // end running loop
		// The recorder is stopped only once running has turned false.
		owner.recorder.stop();
	}
}
