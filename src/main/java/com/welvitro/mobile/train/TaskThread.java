package com.welvitro.mobile.train;

/**
 * Started by the "add one" corner shortcut of a game screen (PaintScreen.showAddOne). No screen
 * turns that shortcut on, so there is no work known for it.
 */
class TaskThread extends Thread {
	private final PaintScreen screen;

	TaskThread(PaintScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
	}
}
