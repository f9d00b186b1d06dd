/*
 * Shows the held span's text as a screen message whenever a result arrives, ignoring which item
 * sent it.
 */
package com.welvitro.mobile.train;

class ItemActionListener implements ResultListener
{
	
	private final ScriptedScreen screen;
	
	private final StyleSpan item;
	
	ItemActionListener(ScriptedScreen screen, StyleSpan item)
	{
		this.screen = screen;
		this.item = item;
	}
	
	@Override
	public void onResult(TextItem source)
	{
		screen.showMessage(item.text);
	}
	
}
