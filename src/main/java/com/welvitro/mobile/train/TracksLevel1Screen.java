/*
 * Screen for the first tracks level. Its five variants are chosen by the stored setting
 * VAR_TRACKS_LEVEL_1, from 0 to 4. start reads the setting, sizes clusters by the screen's inches
 * and configures clusterGenerator, track limits and trains for that variant. prepareShow turns the
 * same setting into penLabel, matching getExtraLabels. advanceLevel steps the setting through 0 to
 * 4, wraps back to 0 and calls start again. The constructor registers its timers and sizes the
 * renderer before its first start.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.DeviceMetrics;
import com.welvitro.mobile.train.customize.TFile;

import java.util.Vector;

public class TracksLevel1Screen extends TrackScreen
{
	public TracksLevel1Screen()
	{
		setName("tracks1");
		setTitle(AppGlobals.dataCache.getString("tracks.title")+" 123");
		
		this.timers.addElement(repaintTask);
		this.timers.addElement(moveTask);
		this.timers.addElement(repaintBgTask);
		this.timers.addElement(addTrainTask);

		renderer.width = this.getWidth();
		renderer.height = this.getHeight();
		renderer.markReady();
		updateRenderer();

		this.frameIntervalMs = 20;
		random.setSeed(TFile.nanoTimeMs());

		if (this.getWidth()*this.getHeight() <= 320*300) {
			smallScreen = false;
		}

		start();
	}

	protected void onResize(int currentCount)
	{
		PaintScreen.incrementAchievement((String)PaintScreen.defaultValues.get("tracker1I"), 1, 10);
	}

	public void prepareShow()
	{
		Integer track = (Integer)GameSettings2.instance.getValue("VAR_TRACKS_LEVEL_1");
		// A missing setting or 0 shows "10"; any value above 3 falls to the last label.
		penLabel = (track == null || track.intValue() == 0) ? "10" :
			(track.intValue() == 1) ? "50" : 
			(track.intValue() == 2) ? "100" : 
			(track.intValue() == 3) ? "2,4,6" : 
			"1,3,5";
	}

	public String [] getExtraLabels()
	{
		String [] result = {"10", "50", "100", "2,4,6", "1,3,5"};
		return result;
	}

	public String getDescription()
	{
		return AppGlobals.dataCache.getString("descriptions.tracks")+" (123)";
	}

	public void advanceLevel()
	{
		Integer track = (Integer)GameSettings2.instance.getValue("VAR_TRACKS_LEVEL_1");
		// A missing setting becomes 1 and 4 wraps to 0. For example, 2 becomes 3 with levelIndex
		// 4, and values of 5 or more land on 4.
		Integer counter = track != null ? new Integer(track.intValue()+1) : new Integer(1);
		if (counter.intValue() == 5) {counter = new Integer(0); levelIndex = 1;}
		else if (counter.intValue() == 1) {counter = new Integer(1); levelIndex = 2;}
		else if (counter.intValue() == 2) {counter = new Integer(2); levelIndex = 3;}
		else if (counter.intValue() == 3) {counter = new Integer(3); levelIndex = 4;}
		else {counter = new Integer(4); levelIndex = 5;}
		GameSettings2.instance.setValue("VAR_TRACKS_LEVEL_1", counter);
		prepareShow();
		
		start();
	}
	
	public void refresh()
	{
		super.refresh();

		PaintScreen.unlock((String)PaintScreen.defaultValues.get("tracks1"));
	}

	public void start()
	{
		DeviceMetrics metrics = TFile.getMetrics();
		// Cluster size by screen inches: below 5 gives 3, 5 up to 9 gives 5, and 9 or more gives
		// 7.
		int size = metrics.inches >= 5 ? 5 : 3;
		if (metrics.inches >= 9) size = 7;
		Integer track = (Integer)GameSettings2.instance.getValue("VAR_TRACKS_LEVEL_1");
		// Any stored value outside 0 to 3, negatives included, takes the last branch.
		if (track == null || track.intValue() == 0)
		{
			levelIndex = 1;
			this.clusterGenerator.configure(10, 1, size, true, (Vector)null);
			this.maxTrackCount = 4;
			this.maxOccurs = 1;
			this.clearTrains();
		}
		else if (track.intValue() == 1)
		{
			levelIndex = 2;
			this.clusterGenerator.configure(50, 1, size, true, (Vector)null);
			this.maxTrackCount = 4;
			this.maxOccurs = 1;
			this.clearTrains();
		}
		else if (track.intValue() == 2)
		{
			levelIndex = 3;
			this.clusterGenerator.configure(100, 1, size, true, (Vector)null);
			this.maxTrackCount = 4;
			this.maxOccurs = 1;
			this.clearTrains();
		}
		else if (track.intValue() == 3)
		{
			levelIndex = 4;
			this.clusterGenerator.configure(3000, 1, size, true, new String[]{"2", "4", "6", "8", "10", "12", "14", "16", "18", "20", "22", "24", "26", "28", "30", "32", "34", "36", "38", "40"});
			this.maxTrackCount = 4;
			this.maxOccurs = 1;
			this.clearTrains();
		}
		else
		{
			levelIndex = 5;
			this.clusterGenerator.configure(3000, 1, size, true, new String[]{"1", "3", "5", "7", "9", "11", "13", "15", "17", "19", "21", "23", "25", "27", "29", "31", "33", "35", "37", "39"});
			this.maxTrackCount = 4;
			this.maxOccurs = 1;
			this.clearTrains();
		}

		prepareShow();
		this.onCommand("more");
	}
}
