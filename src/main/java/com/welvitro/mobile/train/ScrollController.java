package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

public class ScrollController {
	private final FlyCanvas host;
	int offset;	
	
	public ScrollController(FlyCanvas host) {
		super();
		this.host = host;
		this.offset = 200;
	}

	public void updateOffset() {
		float max = 3;
		float scroll = 0.5f;
		int densityDpi = TFile.getMetrics().inches * TFile.getMetrics().densityDpi / 360;
		float accelerometerValue = TFile.getAccelerometerValue() / 5;
		// small tilts still move by at least half a step
		if (!(accelerometerValue >= 0 && accelerometerValue <= 0.5f)) {
			if (accelerometerValue < 0 && accelerometerValue >= -0.5f) {
				scroll = -0.5f;
			} else {
				scroll = accelerometerValue;
			}
		}
		if (scroll >= max) {
			scroll = max;
		} else if (scroll <= -max) {
			scroll = -max;
		}
		// Each update moves by scroll×densityDpi×60/framesPerSecond, clamped to 0..host width. For
		// example, scroll 3 with densityDpi 2 at 1 frame per second moves 360.
		offset = (int) (scroll * (densityDpi * 60 / host.repaintCommand.framesPerSecond)) + offset;
		int height = host.getWidth();
		if (offset < 0) {
			offset = 0;
		} else if (offset > height) {
			offset = height;
		}
	}

}
