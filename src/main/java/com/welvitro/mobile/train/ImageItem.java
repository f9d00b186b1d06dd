/*
 * List item that paints one image from the shared data cache, centred in its inner area.
 */
package com.welvitro.mobile.train;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Item for an image
 */
public class ImageItem extends TextRenderer2
{
	/*
	 * Fields
	 */
	Image image = null;
	
	/*
	 * Methods
	 */
	public ImageItem( String imageName )
	{
		image = Resources.dataCache.getImage( imageName, true );
	}
	
	public void paintBody( ClippedGraphics g, int innerX, int innerY, int innerWidth, int innerHeight, boolean hasFocus, boolean isSelected )
	{
		// Center the image
		g.drawImage( image, innerX + innerWidth/2, innerY + innerHeight/2, Graphics.HCENTER | Graphics.VCENTER );
	}

	public int measureWidth( Button2 viewer )
	{
		// Width is at least the data-cache property 10400002, e.g. a value of 40 with a 32-pixel
		// image gives 40.
		return Math.max(((Integer)Resources.dataCache.getProperty(10400002)).intValue(), image.getWidth());
	}

}
