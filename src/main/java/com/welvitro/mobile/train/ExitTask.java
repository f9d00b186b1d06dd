/*
 * A Navigator whose destroy callback stops the app through Init.stop(false).
 */
package com.welvitro.mobile.train;

class ExitTask extends Navigator {
	private final Init init;

	ExitTask(Init init) {
		this.init = init;
	}

	@Override
	public void destroy() {
		init.stop(false);
	}
}
