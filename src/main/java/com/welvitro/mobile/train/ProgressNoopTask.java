/*
 * Runnable holding a ProgressCallback owner; run performs no action.
 */
package com.welvitro.mobile.train;

class ProgressNoopTask implements Runnable {

	private final ProgressCallback owner;

	ProgressNoopTask(ProgressCallback owner) {
		this.owner = owner;
	}

	public void run() {
	}

}
