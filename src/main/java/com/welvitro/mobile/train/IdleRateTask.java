/*
 * Runnable that keeps an AdManager reference; running it does nothing.
 */
package com.welvitro.mobile.train;

class IdleRateTask implements Runnable {

	private final AdManager owner;

	IdleRateTask(AdManager owner) {
		this.owner = owner;
	}

	public void run() {
	}
}
