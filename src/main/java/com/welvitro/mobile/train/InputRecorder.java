/*
 * Collects input events: addEvent wraps each event in an InputRecord and appends it, and
 * takeEvents copies out and empties the queue. Both lock on events, so each event is handed out
 * once.
 */
package com.welvitro.mobile.train;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public class InputRecorder
{
	public Image image = null;
	public boolean dirty = false;
	public final Vector events = new Vector();
	
	public void addEvent( int eventType, int pressCount, int x, int y, long time )
	{
		InputRecord newRecord = new InputRecord();
		
		newRecord.type = 0;
		newRecord.column = eventType;
		newRecord.player = pressCount;
		newRecord.offsetY = x;
		newRecord.offsetX = y;
		newRecord.timestamp = time;

		synchronized( events )
		{
			events.addElement(newRecord);
		}
	}
	
	public InputRecord[] takeEvents()
	{
		InputRecord[] records;
		
		synchronized( events )
		{
			// An empty queue yields a zero-length array, never null.
			records = new InputRecord[events.size()];
			
			events.copyInto(records);
			
			events.removeAllElements();
		}
		
		return records;
	}
}
