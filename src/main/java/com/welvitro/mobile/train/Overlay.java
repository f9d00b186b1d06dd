/*
 * Holds a frame image, its source, delay and index, plus step, last-tick, ten recent-time and
 * counter fields.
 */
package com.welvitro.mobile.train;

import javax.microedition.lcdui.Image;

public class Overlay {
	Image frameImage = null;
	ScreenContainer frameSource = null;
	long frameDelayMs = 1000;
	int frameIndex = 0;

	long stepMs = 10;
	long lastTickMs = 0;

	int recentTimes[] = new int[10];
	int fpsCount = 0;
	int frameCount = 0;
}
