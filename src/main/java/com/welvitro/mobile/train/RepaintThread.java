/*
 * Loops until running is cleared, asking GameCanvas2.instance to repaint about every 25 ms;
 * volatile lets other threads stop it.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

/** Periodically asks game to repaint the display */
public class RepaintThread extends Thread {

	public volatile boolean running = true;

	@Override
	public void run() {
		while (running) {
			GameCanvas2.instance.repaint();
			try {
				TFile.sleepYield(25L);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
