/*
 * Handles track events by reading the signal's item at the event's index.
 */
package com.welvitro.mobile.train;

class ScreenEventHandler implements EventHandler
{
	
	private final ScriptedScreen screen;
	
	ScreenEventHandler(ScriptedScreen screen)
	{
		this.screen = screen;
	}
	
	@Override
	public void handle(TrackPosition eventArgs)
	{
		// The cast throws ClassCastException when the item is not a Row.
		Row row = (Row)eventArgs.signal.getItem(eventArgs.index);
	}
	
}
