/*
 * Runnable keeping a ProgressCallback reference; its run method does nothing.
 */
package com.welvitro.mobile.train;

class ProgressEmptyTask implements Runnable {

	private final ProgressCallback owner;

	ProgressEmptyTask(ProgressCallback owner) {
		this.owner = owner;
	}

	public void run() {
	}

}
