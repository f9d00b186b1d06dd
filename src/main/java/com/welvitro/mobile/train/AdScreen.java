/*
 * Shows a full-screen ad page: a black screen with the ad image centred, or the text "Ad" when no
 * image is held. The constructor adds a close item whose width and height come from one stored
 * resource value. A tap inside that item posts a command that returns to pageId. Any other tap
 * marks packageId as "ok", asks the platform to open targetUrl, and then posts the same return
 * command. refresh turns off the page's toolbar controls and starts a repaint thread through
 * onReadyHook.
 */
package com.welvitro.mobile.train;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** 
 * Full-screen ad page. A tap on the close button returns to the given page;
 * a tap elsewhere opens the target URL and then returns to that page.
 */
public class AdScreen extends PaintScreen
{
    private Thread worker = null;
    FrameTimer repaintTrigger = new FrameTimer("repaint()");
    Image adImage = null;
    
    String targetUrl;
    String packageId;
    String pageId;
    public AdScreen(String forProductId,  String targetUrl, String returnToPage) 
    {
        super();
    	setName("ad");
        this.targetUrl = targetUrl;
        this.packageId = forProductId;
        this.pageId = returnToPage;
           
        // The same stored value is used for both sides of the close item. pointerClickedAt reads
        // the item back with buttons.lastElement, so it must stay the last element of buttons.
        int ii = (Integer) Resources.store.get(10400002);
        buttons.addElement(new CloseMenuItem(this, 0, 0, "", ii, ii, 0));
    }
  
    public void navigateToPage()
    {
    	// The command is named "goto_" plus the return page id. pointerClickedAt builds the same
    	// command after opening the URL.
    	Button2 cb = new Button2("goto_" + pageId, "goto_" + pageId, null);
    	postCommand(new TrackPainter(this, cb, 1));        
    }

	@Override
	protected void drawContent(ClippedGraphics g)
	{
        // Both the custom clip region and the platform clip are reset to the whole screen before
        // the black fill.
        g.setClipRegion(new Rect3(0,0,getWidth(), getHeight()));
        g.setClip(0,0,getWidth(), getHeight());

        g.setColor(0x00);
        g.fillRect(0,0, getWidth(), getHeight());
        if (adImage != null){
            try{
                // The image is anchored at its centre, so an image larger than the screen is
                // cropped evenly on each side.
                g.drawImage(adImage,getWidth()/2,getHeight()/2,  Graphics.VCENTER | Graphics.HCENTER);
            }
            catch(Exception e){
                logLine("Y Null");
            }
        }
        else{
            g.setColor(0xfefefe);
            g.drawString("Ad", getWidth()/2,getHeight()/2,  Graphics.BASELINE | Graphics.HCENTER);
        }

    }

    @Override
    protected boolean pointerClickedAt(int X, int Y) 
    {
        int ii = (Integer) (Resources.store.get(10400002));

        Button3 menuClicked = (Button3) buttons.lastElement();
        // Only the far edges are tested, so any tap above and to the left of the item's far corner
        // counts as a close tap. For example, if left+width and top+height are both 40, a tap at
        // 30,10 goes back.
        if (X < menuClicked.left + menuClicked.width) 
            if (Y < menuClicked.top + menuClicked.height) { navigateToPage(); return true; }

        // The mark is stored before the URL request, so it is kept even if platformRequest throws.
        GameSettings2.instance.setValue(packageId, "ok");

        try
        {
            // A failed request is only printed, and the page still returns below.
            Init.currentMidlet.platformRequest(targetUrl);
        }
        catch (Exception e)
        { 
            e.printStackTrace(); 
        }
        
    	Button2 cb = new Button2("goto_" + pageId, "goto_" + pageId, null);
    	postCommand(new TrackPainter(this, cb, 1));
    	
    	return true;
    }

    @Override
    public void onShow()
    {
            super.onShow();

    		// An image from an earlier showing is released and dropped, so drawContent shows the
    		// "Ad" text until a new image is set.
    		if (adImage != null) { PaintScreen.releaseImage(adImage); adImage = null; } 

    		onPauseHook();
    }
    
    @Override
    public void refresh() 
    {
    	super.refresh();
    	hasCamera=false; showEraser=false;  showExtra=false;  showAddOne=false;  showSubButton=false;   nextEnabled=false;  showAddButton=false; prevEnabled=false; 
        showHint=false; starsEnabled=false;
        
        onReadyHook();
    }
    
    @Override
    public void onReadyHook()
    {
        running = true;
        // Sets running and starts a new RepaintThread2 on every call. Its priority is 10, the
        // highest Thread priority.
        worker = new RepaintThread2(this);        
        worker.setPriority(10);
        worker.start();
    }
    
}
