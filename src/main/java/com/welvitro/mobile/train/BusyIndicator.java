package com.welvitro.mobile.train;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Busy dialog whose run() cycles seven icon frames until running is false.
 */
public class BusyIndicator extends AlertDialog2 implements Runnable
{
	// Busy frames
	public static Image[] busyFrames = null;
	/**
	 * Static, so it is loaded once when the class is first used.
	 */
	public static Image waitImage = (Resources.instance).createImage("wait.png");
	
	// State
	private boolean running = true;
	private int frameIndex = 0;
    public boolean atTarget = false;
	public Point target = null;
	
	public BusyIndicator()
	{
		// Load if necessary
		if (busyFrames == null)
		{
			// Any failure leaves busyFrames null. run() then returns at once and no icon is set.
			try
			{
				// Allocate
				busyFrames = new Image[7];
				
				// Fill
				for (int i = 0; i < 7; i++)
				{
					busyFrames[i] = Resources.instance.createImage("busy-icon" + i + ".png");
				}
			} catch (Exception e)
			{
				busyFrames = null;
			}
		}

		// Init title
		showAlertWithButtons(0, "Εκτέλεση εργασίας", "Παρακαλώ περιμένετε ...", null, null);
		
		// No focus and no buttons
		setFocusable(false);
		setShowButtons(false);
		
		// Set icon and bg color
		this.titleLabel.setBackgroundImage(null);
		this.titleLabel.normalBackground = 0;

		if(busyFrames != null)
		{
			this.titleLabel.setIcon(busyFrames[0]);
		}
	}	
	
	@Override
	public void paint2(ClippedGraphics g)
	{
	    //
	    // At target, draw only the current busy frame centered on the target point.
	    //
	    
	    if(atTarget)
	    {
    		// At a target only the current frame is drawn; the dialog itself is not painted.
    		if(target != null)    		
    		{
    			if (busyFrames != null)
        			g.drawImage(busyFrames[frameIndex], target.posX, target.posY, Graphics.HCENTER | Graphics.VCENTER);    		
    		}
	    }
	    else
	    {
	    	// Draw wallpaper
	    	//
	    	if (closable)
	    	{
	    		// Tiles the wait image across the screen; columns and rows advance by the image
	    		// size.
	    		int w = waitImage.getWidth();
	    		int h = waitImage.getHeight();
	    		int y = 0;
	    		int x = 0;
	    		
	    		y = 0;
	    		while(y < getHeight())
	    		{
	    			x = 0;
	    			while(x < getWidth())
	    			{
	    				g.drawImage(waitImage, x, y, Graphics.LEFT | Graphics.TOP);
	    				x += w;
	    			}
	    			y += h;
	    		}
	    	}
	    	
	    	// Base paint
    	    if (Resources.instance.hasPointerEvents())
    	    {    		
    	    	// Disable touch mode for the dialog
    	    	touchMode = false;    	    	
    	    }
	    	// touchMode is turned off before the base paint runs.
	    	super.paint2(g);	    
	    }
	}
	
	@Override
	public void run()
	{
		// Animate while running
		if(busyFrames != null)
		{
			// Each cycle sleeps twice for 700 ms, so the frame changes every 1.4 s and wraps after
			// index 6.
			while (running)
			{
				try
				{					
					// Sleep
					Thread.sleep(700);
					
					// Last minute status check
					if(running)
					{
				        // Set next frame
		        		titleLabel.setIcon(busyFrames[frameIndex]);
						
		        		// Without a target the whole screen is refreshed; with one only the area
		        		// around it is repainted.
		        		if(!atTarget || target == null)
		        		{
						    // Refresh the whole screen
							 GameCanvas2.instance.refresh();
		        		}
		        		else
		        		{
		        		    // Repaint only the region around the target
                            GameCanvas2.instance.repaintRegion(target.posX-busyFrames[frameIndex].getWidth()/2, target.posY-busyFrames[frameIndex].getHeight()/2, busyFrames[frameIndex].getWidth(), busyFrames[frameIndex].getHeight());
		        		}
					}
					
					// Delay
					Thread.sleep(700);

					// Go to next
					frameIndex++;

					// Wrap around
					if (frameIndex >= busyFrames.length) frameIndex = 0;
				} 
				catch (InterruptedException e)
				{
					// An interrupt is logged and ends the loop.
					e.printStackTrace();
					running = false;
				}
			}
		}
	}
}
