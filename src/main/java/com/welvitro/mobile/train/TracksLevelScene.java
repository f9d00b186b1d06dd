/*
 * Sets up a two-level track scene whose level is stored in the VAR_TRACKS_LEVEL_2 setting: 0 or
 * unset means level 1 with pen label ABC, and 1 means level 2 with abc. The constructor registers
 * timers, sizes the renderer and calls start, which configures the generator by screen size and
 * issues the "more" command. advanceLevel toggles the stored value and restarts.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.DeviceMetrics;
import com.welvitro.mobile.train.customize.TFile;

import java.util.Vector;

public class TracksLevelScene extends TrackScreen {
    public TracksLevelScene() {
        setName("tracks2");
        setTitle(AppGlobals.dataCache.getText("tracks.title"
                ) + " Abc");
        timers.addElement(repaintTask);
        timers.addElement(moveTask);
        timers.addElement(repaintBgTask);
        timers.addElement(addTrainTask);
        renderer.width = this.getWidth();
        renderer.height = this.getHeight();
        renderer.markReady();
        updateRenderer();

        frameIntervalMs = 20L;

        random.setSeed(TFile.nanoTimeMs());

        if ((this.getWidth() * this.getHeight() <= 480 * 200)) {
            smallScreen = false;
        }

        this.start();
    }

	@Override
	protected void onResize(int size) {
        PaintScreen.incrementAchievement(((String)PaintScreen.
                                       defaultValues.get("tracker2I")), 1, 10);
	}

	@Override
	public void prepareShow() {
		Integer prev = (Integer)GameSettings2.instance.
				getValue("VAR_TRACKS_LEVEL_2");
		penLabel = ((prev != null) && (prev.intValue() != 0)) ? "abc" : "ABC";
	}

    @Override
    public String[] getExtraLabels() {
        return new String[]{"ABC", "abc"};
    }

	@Override
	public String getDescription() {
		return AppGlobals.dataCache.getText("descriptions.tracks") +
				" (Abc)";
	}

	@Override
	public void advanceLevel() {
		Integer prev = (Integer)GameSettings2.instance.
				getValue("VAR_TRACKS_LEVEL_2");
		Integer newValue = (prev == null) ? new Integer(1) : new Integer(prev.
				intValue() + 1);
		// Toggles between the two levels: a stored 0 or unset becomes 1 with levelIndex 2, and a
		// stored 1 becomes 0 with levelIndex 1.
		if (newValue.intValue() == 2) {
			// wraps back to the first level
			this.levelIndex = 1;
			newValue = new Integer(0);
		} else {
			this.levelIndex = 2;
			newValue = new Integer(1);

		}
		GameSettings2.instance.setValue("VAR_TRACKS_LEVEL_2", newValue);
		prepareShow();
		this.start();
	}

	@Override
	public void refresh() {
		super.refresh();
        PaintScreen.unlock(((String)PaintScreen.defaultValues.get("tracks2")));
	}

	@Override
	public void start() {
		// The item count grows with physical screen size: 3 below 5 inches, 4 from 5 inches, 5
		// from 9 inches.
		int items = 3;

		DeviceMetrics metrics = TFile.getMetrics();
		if (metrics.inches >= 5) {
			items = 4;
		}
		if (metrics.inches >= 9) {
			items = 5;
		}
		Integer prev = (Integer)GameSettings2.instance.
				getValue("VAR_TRACKS_LEVEL_2");
		// A stored value other than 0 or 1 skips configuration and keeps the previous level
		// settings.
		if ((prev == null) || (prev.intValue() == 0)) {
			levelIndex = 1;
			clusterGenerator.configure(1000, 1, items, true,(Vector)null);
			maxTrackCount = 4;
			maxOccurs = 1;
			clearTrains();
		} else if (prev.intValue() == 1) {
			levelIndex = 2;
			clusterGenerator.configure(2000, 1, items, true, (Vector)null);
			maxTrackCount = 4;
			maxOccurs = 1;
			clearTrains();
		}
		prepareShow();
		onCommand("more");
	}
}
