package com.welvitro.mobile.train;

/**
 * Started after PaintScreen.saveScreenshot has written the picture file. The screen needs nothing
 * more done once the file is written.
 */
class SaveThread extends Thread {
	private final PaintScreen screen;

	SaveThread(PaintScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
	}
}
