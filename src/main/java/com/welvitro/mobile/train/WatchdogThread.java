package com.welvitro.mobile.train;

/**
 * Watches one server call (ServerCallTask.useWatchdog): the call sets running to false when it
 * ends; if it is still running after ServerCallTask.retryTimeoutMs, the calling thread is
 * interrupted.
 */
class WatchdogThread extends Thread {
	public volatile boolean running = true;
	private final ServerCallTask call;
	private final Thread caller;

	WatchdogThread(ServerCallTask call, Thread caller) {
		this.call = call;
		this.caller = caller;
	}

	@Override
	public void run() {
		long start = System.currentTimeMillis();
		while (running) {
			if (System.currentTimeMillis() - start > ServerCallTask.retryTimeoutMs) {
				running = false;
				caller.interrupt();
				break;
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				break;
			}
		}
	}
}
