/*
 * Runs off the caller's thread, refreshing the shared canvas about every 100 ms for one second,
 * then once more if the owner's last press is older than 900 ms.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

class DelayedRefresher extends Thread {

	private final KeyboardPanel owner;

	DelayedRefresher(KeyboardPanel owner) {
		this.owner = owner;
	}

	@Override
	public void run() {

		long startm = TFile.nanoTimeMs();
		while (TFile.nanoTimeMs() - startm < 1000) {
			try {
				// An interrupt is only logged; the loop keeps going until the full second has
				// passed.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			GameCanvas2.instance.refresh();

		}

		long lasttime = TFile.nanoTimeMs() - owner.pressTime;

		if (lasttime > 900) {
			GameCanvas2.instance.refresh();
		}
	}

}
