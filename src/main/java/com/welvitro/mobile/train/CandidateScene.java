/*
 * Sets up a TrackScreen under the fixed name "tracks0": it registers four timer tasks, sizes the
 * renderer to the screen, uses a 20 ms frame interval and seeds the random source from the clock.
 * The constructor then calls start, which issues the "more" command.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

public class CandidateScene extends TrackScreen
{
	/**
	 * One shared empty array, so getExtraLabels reports no labels without allocating a new array.
	 */
	private final String[] noNames = new String[0];

	public CandidateScene()
	{
		setName("tracks0");
		setTitle(AppGlobals.dataCache.get("tracks.title"));

		timers.addElement(repaintTask);
		timers.addElement(moveTask);
		timers.addElement(repaintBgTask);
		timers.addElement(addTrainTask);

		renderer.width = getWidth();
		renderer.height = getHeight();
		renderer.markReady();
		updateRenderer();

		frameIntervalMs = 20;

		random.setSeed(TFile.nanoTimeMs());

		// The flag is changed only when the area is at most 96000 pixels, for example 240x400, and
		// then it is set to false; larger screens keep the inherited value.
		if (getWidth() * getHeight() <= 96000)
			smallScreen = false;
		start();
	}

	@Override
	public void prepareShow()
	{
	}

	@Override
	public String[] getExtraLabels()
	{
		return noNames;
	}
	
	@Override
	public String getDescription()
	{
		return AppGlobals.dataCache.get("descriptions.tracks");
	}	

	@Override
	public void advanceLevel()
	{
	}

	@Override
	public void refresh()
	{
		super.refresh();
		starsEnabled = false;

		// Each refresh unlocks the entry stored under the "tracks0" default, after the superclass
		// refresh has run.
		BaseScreen.unlock((String) BaseScreen.defaultValues.get("tracks0"));
	}
	
	@Override
	public void start()
	{
		onCommand("more");
	}
}
