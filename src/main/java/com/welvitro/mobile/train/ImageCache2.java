/*
 * Caches images under int keys in parallel key and value arrays. There are 100 slots at first, and
 * start resizes them to the size TFile reports. put writes into the current slot, then moves a
 * cursor forward. The cursor stops at an empty slot, or evicts and releases the next occupied slot
 * whose key is non-zero and not in the filter. heapBytes estimates memory as width*height*4 per
 * image stored, minus the same amount per eviction; clear resets it to zero. describe reports
 * native heap figures from the Android Debug class.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

import javax.microedition.lcdui.Image;

import android.os.Debug;

/**
 * Fixed-size cache of images keyed by int. Slots are reused round-robin and the
 * estimated number of bytes held by the images is tracked.
 */
public class ImageCache2 
{
	private int capacity=0;	
	private int heapBytes = 0;
	long totalBytes=0;
	private int[] lruOrder = new int[10];
	private Object[] spareArray = new Object[10]; 
	
	private int[] cacheKeys = new int[100];
	private Object[] cacheValues = new Object[100];
	private int nextSlot=0;
	private int heapLimit=0;
	private int maxHeap = 40000;
	
	public ImageCache2(int sCapacity) 
	{ 
		this.capacity = sCapacity;
	}

	public void put(int keyName, Object value, int matchKey, IntList filter) 
	{
		Image image = (Image)value;
		// Four bytes per pixel, so a 100x50 image adds 20000.
		this.heapBytes += image.getWidth()*image.getHeight()*4;
	
			// The loop below leaves nextSlot on an empty slot or on the slot it just emptied,
			// unless every other slot is filtered or keyed 0.
			cacheKeys[nextSlot] = keyName;
			cacheValues[nextSlot] = value;
			// advance to the next slot; a free slot ends the search, otherwise the first unfiltered image is evicted
			int scanned = 0;
			while (true)
			{
				// Caps the search at one pass over the array, so the call can end without evicting
				// anything.
				if (scanned++ >= cacheKeys.length)
					return;
				nextSlot++; if (nextSlot >= cacheKeys.length) nextSlot = 0;
				if (cacheValues[nextSlot] == null) 
					return;
				// Slots keyed 0 are skipped and never evicted here.
				if (cacheKeys[nextSlot] == 0)
                    continue;
				if (filter != null)
					if (filter.contains(cacheKeys[nextSlot]))
						continue;
			
				try 
				{
					// Subtracts the same width*height*4 estimate that was added when the image was
					// stored.
					heapBytes -= ((Image)cacheValues[nextSlot]).getWidth() * ((Image)cacheValues[nextSlot]).getHeight()*4;
					PaintScreen.releaseImage((Image)cacheValues[nextSlot]);
				}
				catch (Exception e)
				{
					if (GameCanvas2.flag) { }
				}
				// The slot is cleared even if releasing failed, and nextSlot stays on it for the
				// next put.
				cacheValues[nextSlot] = null;
                cacheKeys[nextSlot] = 0;
				break;
			}

	}

	
	public int hashString(String key)
	{
		// Polynomial hash with seed 7 and multiplier 31. For example, "a" (97) gives 7*31+97 =
		// 314. int overflow wraps silently.
		int ret = 7;
	
		for (int elem=0; elem<key.length(); elem++)
			ret = ret * 31 + ((int) key.charAt(elem));

		return ret;
	}
	
	public Object get(int key)
	{
		Object ret = null; 
		// Linear scan that returns the value of the first slot whose key matches, or null when
		// none does.
		for (int eachMember=0; eachMember<cacheKeys.length; eachMember++)
			if (cacheKeys[eachMember] == key) { ret = cacheValues[eachMember]; break; }
		return ret;
	}
	
	public void clear() 
	{ 
		heapBytes = 0;
		lruOrder = new int[10]; 
		spareArray = new Object[10];		
		
		for (int ai=0; ai<cacheValues.length; ai++)
		{	
			cacheKeys[ai] = 0;
			Object fromCache = cacheValues[ai];
			// Only Image values are released and set to null.
			if (fromCache != null && fromCache instanceof Image)
			{
				try { PaintScreen.releaseImage((Image)fromCache); } catch (Exception e) {  if (GameCanvas2.flag) { }  }
				cacheValues[ai] = null;
			}
		}
		
	}
	
	public String describe()
	{
		String ret = "";
		
		
		int keyCount = 0;
		for (int ki=0; ki<cacheValues.length; ki++)
			if (cacheValues[ki] != null) keyCount++;

		
		// Sizes are shown in kilobytes, using integer division.
		ret += "Heap " + (Debug.getNativeHeapSize()/1024) +"kb, ";
		ret += "Alloc " + (Debug.getNativeHeapAllocatedSize()/1024) +"kb, ";
		ret += "Free " + (Debug.getNativeHeapFreeSize()/1024) +"kb, ";
		ret += "Cache "  + keyCount + "/" + cacheKeys.length;

		return ret;
			
	}

	public void start()
	{
		boolean isHighHeap = false;
		try
        {
            // The boolean result chooses a 24 MB or 16 MB heapLimit. An exception falls back to 16
            // MB.
            isHighHeap = Init.currentMidlet.platformRequest("heap24");
        }
        catch (Exception e)
        { 
            e.printStackTrace();
            isHighHeap = false;
        }
		
    	if (isHighHeap) heapLimit = 24 * 1024 * 1024;
    	else heapLimit = 16 * 1024 * 1024;
    	
		int cacheSize = TFile.getCacheSize();
		// Both arrays are replaced, so entries put before start can no longer be reached through
		// get.
		cacheKeys = new int[cacheSize];
    	cacheValues = new Object[cacheSize];
        nextSlot=0;
    }


	
}
