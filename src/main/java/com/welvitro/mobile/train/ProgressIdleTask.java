/*
 * Runnable that stores a ProgressCallback; calling run has no effect.
 */
package com.welvitro.mobile.train;

class ProgressIdleTask implements Runnable {

	private final ProgressCallback owner;

	ProgressIdleTask(ProgressCallback owner) {
		this.owner = owner;
	}

	public void run() {
	}

}
