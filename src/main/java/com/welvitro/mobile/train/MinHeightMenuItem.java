/*
 * A text item that keeps its normal computed height but never goes below half the display metrics'
 * densityDpi value.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

class MinHeightMenuItem extends TextItem
{
	
	private final ScriptedScreen screen;
	
	MinHeightMenuItem(ScriptedScreen screen, String text, String imageName, int buttonID)
	{
		super(text, imageName, buttonID);
		this.screen = screen;
	}
	
	@Override
	public void updateHeight()
	{
		super.updateHeight();
		// With densityDpi 320, any height under 160 becomes 160, while taller items keep their own
		// height.
		int minHeight = TFile.getMetrics().densityDpi / 2;
		if (height < minHeight)
			height = minHeight;
	}
	
}
