/*
 * Holds a list of item columns and derives layout sizes from them: the largest spacing, the total
 * item count and the widest column. Drawing a layer simply hands the key to its own drawKey.
 */
package com.welvitro.mobile.train;

import java.util.Vector;

public class TrackLayers
{
	/**
	 * Every size method casts each element to ItemList, so only ItemList objects may be added
	 * here.
	 */
	public Vector columns = new Vector();
	public String[] labelsA = null;
	public String[] labelsB = null;
	 
	public void drawLayer(KeyboardKey item, KeyboardPanel panel, ClippedGraphics ig, int cx, int cy, int cw, int ch, boolean isFocused)
	{
		item.drawKey(panel, ig, cx, cy, cw, ch, isFocused);
	}
	
	public int maxLayerHeight()
	{
		int result=0;
		
		for(int index=0;index < columns.size();index++)
		{
			result = Math.max(result, ((ItemList)columns.elementAt(index)).spacing);
		}
		
		return result;
	}
	
	public int totalCellCount()
	{
		int result=0;
		
		for(int index=0;index < columns.size();index++)
		{
			result += ((ItemList)columns.elementAt(index)).items.size();
		}
		
		return result;
	}
	
	public int getWidth()
	{
		int result = 0;
		
		for(int index=0;index < columns.size();index++)
		{
			result = Math.max(result, ((ItemList)columns.elementAt(index)).getWidth());
		}
		
		return result;
	}
}
