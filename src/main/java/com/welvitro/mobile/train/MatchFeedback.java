/*
 * Adds match feedback to a route animation on a track screen. On each head move, pending labels
 * within half the box image's size of the head are taken, marked for 2.5 seconds and, if sounds
 * are on, answered with a queued sound. Once the generator is exhausted, the next ten head moves
 * place marks across the screen.
 */
package com.welvitro.mobile.train;

import java.util.Vector;

class MatchFeedback extends RouteAnimation {

	private final TrackScreen scene;
	/**
	 * Counts down from 10 the remaining finishing moves; the value 10 means the all-matched sound
	 * has not played yet.
	 */
	private int numRefresh;

	MatchFeedback(TrackScreen scene, StrokeTrail path) {
		super(scene,path);
		this.scene = scene;
		numRefresh=10;
	}

	@Override
	public void onHeadMoved(int x, int y) {
		if (scene.levelIndex > 0) {

			Vector labels = scene.clusterGenerator.getPendingItems();
			int width2 = scene.boxImage.getWidth() / 2;
			int height2 = scene.boxImage.getHeight() / 2;
			for (int index = 0; index < labels.size(); index++) {
				LabelKey label = (LabelKey) labels.elementAt(index);
				if ((Math.abs(label.groupId - x) < width2)
						&& (Math.abs(label.slot - y) < height2)) {
					if (scene.clusterGenerator.take(label.key)) {
						scene.addTimedMark(label.groupId, label.slot,
								System.currentTimeMillis() + 2500, false);
						if (((Boolean) GameSettings2.instance
								.getValue(GameSettings2.playSoundsKey))
								.booleanValue()) {
							scene.frameClock.enqueue(PaintScreen.soundFolder
									+ "/matched"
									+ PaintScreen.oggExtension);
						}
					}
				}
			}
			
			if (numRefresh>0) {
				if (scene.clusterGenerator.isExhausted()) {
					if (((Boolean) GameSettings2.instance
							.getValue(GameSettings2.playSoundsKey))
							.booleanValue()&&numRefresh==10) {
						scene.frameClock.enqueue(
								PaintScreen.soundFolder + "/matchedall" + PaintScreen.oggExtension);
					}
					numRefresh--;
					// The marks step across the screen in tenths of its width: the first exhausted
					// move leaves numRefresh at 9, so x is width/10, and the tenth move reaches
					// the full width. At numRefresh 1, an extra flagged mark is placed at five
					// sixths of the width.
					scene.addTimedMark((10-numRefresh )*scene.getWidth()/10, scene.getHeight()/2,
							System.currentTimeMillis() + 5000, false);
					if (numRefresh==1)
						scene.addTimedMark(scene.getWidth()*5/6, scene.getHeight()/2,
								System.currentTimeMillis() + 5000, true);
				}
			}
		}
	}

	@Override
	public void onStarted() {
		if (((Boolean) GameSettings2.instance.getValue(
				GameSettings2.playSoundsKey)).booleanValue()) {
			scene.frameClock.enqueue(PaintScreen.soundFolder + "/" + label
					+ PaintScreen.oggExtension);
		}
	}
}
