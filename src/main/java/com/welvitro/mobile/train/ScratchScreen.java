/*
 * Implements a scratch-card screen. start picks a cover picture and builds a same-sized scratch
 * image, filled with a colour from zOrders and tiled with a recoloured stamp. Drags pass through
 * scratchTo, which follows a line from the pointer's last point to the new one and copies
 * brush-sized patches of the cover onto the scratch image. drawContent shows the scratch image
 * centred. onShow releases the images, while refresh moves to the next picture through
 * onCommand("more") and starts an EventPumpThread.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ScratchScreen extends PaintScreen {
	/**
	 * Names under themePath that start turns into .jpg files; below paidLevel 5, start keeps
	 * wallpaperIndex within 0..3.
	 */
	public static String wallpapers[]={"wp1","wp2","wp3","bg1",		"wp4","wp5","wp6","bg2",		"wp7","wp8","wp9","bg3"		,"wp10"};
    public static int stampCount=1;
    /**
     * Cycles 1..stampCount to pick stamp<N>.png; with stampCount 1 it stays at 1.
     */
    public static int stampIndex=1;
	public static String defaultBackground="wood.jpg";
    private int imageWidth,imageHeight;
    private Image scratchImage; //image shown on screen
    private Image coverImage; //source image
    ThreadLock renderLock=new ThreadLock();
    private Thread animator=null;
    FrameTimer repaintTask=new FrameTimer("repaint()");

    private int scratchCount=0;
    /**
     * The last brush top-left position, in image coordinates, for each pointer id up to 255; start
     * clears all of them.
     */
    private Point[] touchPoints=new Point[256];
    private Rect3 clipRect2=new Rect3();
    private int wallpaperIndex=3;
    private int[] pixels=new int[0];
    Image stampImage=null;
	/**
	 * Index into zOrders that picks the fill colour; start advances it after each use.
	 */
	private int paletteIndex=1;
	int brushHeight=20;
    int brushWidth=20;

    public ScratchScreen(){
        super();
		setName("scratch");
		customizeEnabled=false;
	    recordingEvents=true;
	    timers.addElement(repaintTask);
	    
	    // The brush is square, with its side set to the configured value divided by 3 using
	    // integer division.
	    brushHeight=brushWidth=(Integer)Resources.config.get(10400002)/3;
	    
		loadCustomizeItems("scratch");
        // A saved picture index from the "scratch" setting overrides the default of 3.
        Integer wi=(Integer)GameSettings2.instance.getValue("scratch");
        if (wi!=null){
            wallpaperIndex=wi;
        }
    }

    // copies the brush square at (x,y) from the cover image onto the scratch image
    private void copyBorderPixels(int x,int y,int w,int h) {
		// The top-left corner is clamped so a (w+2)-wide square fits in the cover; e.g. a cover
		// 100 wide with w 20 and x 90 gives x 78.
		if (x<=0){
			x=0;
		}
		if (y<=0){
			y=0;
		}
		if (x+w+2>coverImage.getWidth()){
			x=coverImage.getWidth()-(w+2);
		}
		if (y+h+2>coverImage.getHeight()){
			y=coverImage.getHeight()-(h+2);
		}
        // If the cover is smaller than the square, clamping leaves x or y negative and nothing is
        // copied.
        if (x<0 || y<0 || x+w+0>coverImage.getWidth() || y+h+0>coverImage.getHeight()){
            return;
        }
        if (x+w+0>scratchImage.getWidth() || y+h+0>scratchImage.getHeight()){
            return;
        }
        // Five pieces are copied: a top row, a left column, a body, a right column and a bottom
        // row. Together they span w+2 by w pixels with the corners left out, and heights use w.
        // Each piece is skipped when it would pass the cover's edge.
        if (x+2+w-2>coverImage.getWidth() || y+1>=coverImage.getHeight()){
        }
		else {
			scratchImage.getGraphics().drawRegion(coverImage,x+2,y,w-2,1,0,x+2, y, Graphics.TOP | Graphics.LEFT);
		}
		if (x+1>coverImage.getWidth() || y+1+w-2>=coverImage.getHeight()){
		}
		else{
			scratchImage.getGraphics().drawRegion(coverImage,x,y+1,1,w-2,0,x, y+1, Graphics.TOP | Graphics.LEFT);
		}
		if (x+1+w>coverImage.getWidth() || y+1+w-2>=coverImage.getHeight()){
		}
		else{
			scratchImage.getGraphics().drawRegion(coverImage,x+1,y+1,w,w-2,0,x+1, y+1, Graphics.TOP | Graphics.LEFT);
		}
		if (x+w+1+1>coverImage.getWidth() || y+1+w-2>=coverImage.getHeight()){
		}
		else{
			scratchImage.getGraphics().drawRegion(coverImage,x+w+1,y+1,1,w-2,0,x+w+1, y+1, Graphics.TOP | Graphics.LEFT);
		}
		if (x+2+w-2>coverImage.getWidth() || y+w-1+1>=coverImage.getHeight()){
		}
		else{
		scratchImage.getGraphics().drawRegion(coverImage,x+2,y+w-1,w-2,1,0,x+2, y+w-1, Graphics.TOP | Graphics.LEFT);
		}
    }

    protected void startScratch(int pointer, int px,int py) {
        // The sound plays only when sounds are on and more than 2500 ms have passed since the last
        // one.
        if ( (Boolean) GameSettings2.instance.getValue(GameSettings2.playSoundsKey) && TFile.nanoTimeMs()-lastTouchTime2>2500){
            new SoundService().play(soundFolder+"/fingerpaint"+oggExtension,soundFolder+"/fingerpaint"+oggExtension,false);
           lastTouchTime2=TFile.nanoTimeMs();
        }

        // The image is drawn centred, so screen coordinates are shifted into image coordinates and
        // then moved back by half a brush. E.g. an image 480 wide on a screen 320 wide gives
        // offset 80, and a touch at 100 with brush 20 becomes 170.
        int offsetx=(imageWidth-getWidth())/2; //offset of clipping rectangle
        int offsety=(imageHeight-getHeight())/2; //offset of clipping rectangle
        px=(offsetx+px)-brushWidth/2;
        py=(offsety+py)-brushHeight/2;
        touchPoints[pointer]=new Point(px,py);
    }

    protected void scratchTo(int pointer,int px,int py,int f1,int f2, boolean force){
        if (inputBlocked && !force){
            return;
        }

        int offsetx=(imageWidth-getWidth())/2; //offset of clipping rectangle
        int offsety=(imageHeight-getHeight())/2; //offset of clipping rectangle
        px=(offsetx+px)-brushWidth/2; //diff between mids of width
        py=(offsety+py)-brushHeight/2;
        // The first move for a pointer with no recorded point only records it.
        if (touchPoints[pointer]==null){
            touchPoints[pointer]=new Point(px,py);
        }
        // Moves under 5 px on both axes draw nothing and leave the old point, so small moves add
        // up until one passes the threshold.
        if (Math.abs(touchPoints[pointer].posX-px)<5 && Math.abs(touchPoints[pointer].posY-py)<5){
        }
        else{
            LineWalker walker=new LineWalker();
            walker.setLine(touchPoints[pointer].posX,touchPoints[pointer].posY, px,py);
            int xp=0,yp=0;
            // One patch is copied at the first position. Then the Manhattan distance decides the
            // spacing: under 40 (e.g. from (0,0) to (30,5) gives 35), a patch every 4 advances;
            // otherwise every 7.
            walker.advance();
            xp=walker.getX();
            yp=walker.getY();
            copyBorderPixels(xp,yp, brushWidth,brushHeight);
            int speed=Math.abs(touchPoints[pointer].posX-px)+Math.abs(touchPoints[pointer].posY-py);
            if (speed<40){
                while (walker.advance()){
                    if (!walker.advance()) {break;}
                    if (!walker.advance()) {break;}
                    if (!walker.advance()) {break;}
                    xp=walker.getX();
                    yp=walker.getY();
                    copyBorderPixels(xp,yp, brushWidth,brushHeight);
                }
            }
            else{
                while (walker.advance()){
                    if (!walker.advance()) {break;}
                    if (!walker.advance()) {break;}
                    if (!walker.advance()) {break;}
                    if (!walker.advance()) {break;}
                    if (!walker.advance()) {break;}
                    if (!walker.advance()) {break;}
                    xp=walker.getX();
                    yp=walker.getY();
                    copyBorderPixels(xp,yp, brushWidth,brushHeight);
                }
            }
            copyBorderPixels(xp,yp, brushWidth,brushHeight);
            
            // The stored point is updated only after a move that drew.
            touchPoints[pointer].posX=px;
            touchPoints[pointer].posY=py;
            scratchCount++;
            // The achievement is credited once, on exactly the 200th drawn move; start resets the
            // count.
            if (scratchCount==200){
                incrementAchievement((String)defaultValues.get("scratchI"),1,10);
            }
        }
    }

    protected void onRelease(int pointer, int px, int py) {
    }

    protected void onDrag(int pointer,int px, int py, int f1, int f2) {
        scratchTo(pointer, px,py, f1,f2, false);
    }

	@Override
	protected void drawContent(ClippedGraphics g){
		// The clip covers the whole screen.
		g.setClipRegion(new Rect3(0, 0, getWidth(), getHeight()));
		g.setClip(0,0, getWidth(), getHeight());
		if (needsRedraw){
			drawFullImage(frameImage, g);
			needsRedraw=true;
		}

		try{
			renderLock.lock();

			// The black frame lines are redrawn each frame, so patches that reached the image edge
			// are framed again.
			scratchImage.getGraphics().setColor(0);
			scratchImage.getGraphics().drawRect(0, 0, scratchImage.getWidth(), scratchImage.getHeight());
			scratchImage.getGraphics().drawRect(1, 1, scratchImage.getWidth()-2, scratchImage.getHeight()-2);
			scratchImage.getGraphics().drawRect(1, 1, scratchImage.getWidth()-3, scratchImage.getHeight()-3);

			// Centring here matches the offsets scratchTo subtracts.
			g.drawImage(scratchImage, getWidth()/2, getHeight()/2, Graphics.HCENTER | Graphics.VCENTER);
		}
		finally{
			renderLock.unlock();
		}
	}

	@Override public void onSizeChanged(int w,int h){
		super.onSizeChanged(w,h);
		needsRedraw=true;
	}

	@Override
	public void onCommand(String action){
		// start draws its opening stroke only while mode is at most 1, so this increment before
		// start limits the stroke to early calls.
		mode++;
		if ("clear".equals(action)){
			start();
		}
		else if ("less".equals(action)){
			// Stepping the index may leave the range; start then wraps it, e.g. -1 becomes the
			// last index, or 3 below paidLevel 5.
			consumeTrial();
			wallpaperIndex--;
            GameSettings2.instance.setValue("scratch",new Integer(wallpaperIndex));
			start();
		}
		else if ("more".equals(action)){
			consumeTrial();
			wallpaperIndex++;
            GameSettings2.instance.setValue("scratch",new Integer(wallpaperIndex));
			start();
		}
	}

	@Override
	protected boolean pointerClickedAt(int vx, int vy) {
		if(!super.pointerClickedAt(vx, vy)) {
			// A tap the parent does not consume goes through as a drag for pointer order. With no
			// recorded point it only records that point.
			onDrag(order,vx,vy,0,0);
		}

		return true;
	}

	@Override public void pointerDragDropped(int vx,int vy,int gx, int gy) {
		super.pointerDragDropped(vx,vy,gx,gy);
	}

	@Override public void onShow(){
		super.onShow();
        // Stops the pump, then frees every image; each failure is logged with a short tag. start
        // loads them again.
        onPauseHook();
        
        try{
            releaseImage(scratchImage);
        }
        catch(Exception e){
             logLine("Sa "+e);
        }
        scratchImage=null;

        try{
            releaseImage(stampImage);
        }
        catch(Exception e){
             logLine("Sz "+e);
        }
        stampImage=null;
		try{
			releaseImage(coverImage);
		}
		catch(Exception e){
			 logLine("S2 "+e);
		}
		coverImage=null;
		if (frameImage!=null){
			try{
				releaseImage(frameImage); //frees background
			}
			catch(Exception e){
				logLine("BS "+e);
			}
			frameImage=null;
		}
	}

	@Override public void refresh() {
		super.refresh();
		nextEnabled=true; //force enabled
		showAddButton=true;
		showSubButton=true;
		showEraser=true;
        showExtra=false;
        needsRedraw=true;
        // Each refresh moves one picture on through "more", which also consumes a trial and saves
        // the index, before the pump starts.
        onCommand("more");
		onReadyHook();
		unlock((String)defaultValues.get("scratch"));
	}

	@Override public void onPauseHook(){
		running=false;
	}

	@Override public void onReadyHook(){
		running=true;
		// Each call starts a new pump thread at maximum priority; onPauseHook only clears running.
		animator=new EventPumpThread(this);
        animator.setPriority(Thread.MAX_PRIORITY);
        animator.start();
	}

	@Override
	public void start(){
		scratchCount=0;
		try {
	        Integer wi=(Integer)GameSettings2.instance.getValue("scratch");
	        if (wi!=null){
	            wallpaperIndex=wi;
	        }
			// The index is clamped in order: below paidLevel 5, values over 3 or a trial lock
			// reset it to 0. Then anything past the list end becomes 0, and a negative value
			// becomes the last index, or 3 below paidLevel 5.
			if (paidLevel<5){
				if (wallpaperIndex>3){
					wallpaperIndex=0;
				}
				if (isTrialLocked()){
					wallpaperIndex=0;
				}
			}
			if (wallpaperIndex>=(customizeEnabled?customizeItems.length:wallpapers.length)){
				wallpaperIndex=0;
			}
			if (wallpaperIndex<0){
				wallpaperIndex=customizeEnabled?customizeItems.length-1:wallpapers.length-1;
				if (paidLevel<5){
					wallpaperIndex=3;
				}
			}
			// The background is loaded only when missing and kept until onShow releases it.
			if (frameImage==null){
				try{
					frameImage=loadImage2(getMaxKey()+themePath+"/"+defaultBackground);
				}
				catch(Exception e){
					logLine("BS "+e);
				}
			}
	        // The stamp is reloaded on every start, and stampIndex then moves on for the next
	        // call.
	        if (stampImage!=null){
	            try{
	                releaseImage(stampImage);
	            }
	            catch(Exception e){
	                logLine("Sz "+e);
	            }
	        }
	        stampImage=null;
	        if (stampImage==null){
	            try {
	                stampImage=Image.createImage(themePath+"/stamp"+stampIndex+".png");
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	        }
	        stampIndex++;
	            if (stampIndex>stampCount){
	                stampIndex=1;
	            }

			for (int i=0;i<touchPoints.length;i++){
				touchPoints[i]=null;
			}

			String prefix=getDefaultKey();

			if (coverImage!=null){
				releaseImage(coverImage);
			}
			// Customized covers are loaded square at the size getBoardSize(0) gives; otherwise the
			// picture comes from wallpapers with the default key prefix.
			if (customizeEnabled){
				Point size = getBoardSize(0);
				coverImage=loadSquareImage(customizeItems[wallpaperIndex].file.path, null, size);
			}
			else{
				coverImage=loadImage2(prefix+themePath+"/"+wallpapers[wallpaperIndex]+".jpg");
			}

	        imageWidth=coverImage.getWidth();
	        imageHeight=coverImage.getHeight();
			if (scratchImage!=null){
				releaseImage(scratchImage);
			}
			// The scratch image has the cover's size, so copyBorderPixels copies at matching
			// coordinates.
			scratchImage=Image.createImage(imageWidth,imageHeight);
			

			// The first component is replaced by 255 and the other three are raised by 20 for the
			// stamp colour and by 40 for the fill. Each is capped at 255, so 230 gives 250 and
			// 255.
			int[] abgr=Colors.toComponents(zOrders[paletteIndex]);
			int[] tableBrown2=new int[]{255,abgr[1]+20,abgr[2]+20,abgr[3]+20};
			tableBrown2[1]=tableBrown2[1]>0xFF? 0xFF: tableBrown2[1];
			tableBrown2[2]=tableBrown2[2]>0xFF? 0xFF: tableBrown2[2];
			tableBrown2[3]=tableBrown2[3]>0xFF? 0xFF: tableBrown2[3];
			int vdarkBorderColor=Colors.fromComponents(tableBrown2);

			tableBrown2=new int[]{0xFF,abgr[1]+40,abgr[2]+40,abgr[3]+40};
			tableBrown2[1]=tableBrown2[1]>0xFF? 0xFF: tableBrown2[1];
			tableBrown2[2]=tableBrown2[2]>0xFF? 0xFF: tableBrown2[2];
			tableBrown2[3]=tableBrown2[3]>0xFF? 0xFF: tableBrown2[3];
			tableBrown2[1]=tableBrown2[1]<0? 0: tableBrown2[1];
			tableBrown2[2]=tableBrown2[2]<0? 0: tableBrown2[2];
			tableBrown2[3]=tableBrown2[3]<0? 0: tableBrown2[3];
			int lighterBorderBrown=Colors.fromComponents(tableBrown2);
			
			int[] rgb=new int[stampImage.getWidth()*stampImage.getHeight()];
			stampImage.getRGB(rgb,0, stampImage.getWidth(), 0,0, stampImage.getWidth(), stampImage.getHeight());
			// The top-left stamp pixel is taken as the background; every other pixel is recoloured
			// to the darker colour.
			int background=rgb[0];
			for (int i=0;i<rgb.length;i++){
			    if (rgb[i]!=background){
			        rgb[i]=vdarkBorderColor;
			    }
			}
			
			paletteIndex++;
				if (paletteIndex>=zOrders.length){
					paletteIndex=0;
				}
				Graphics g = scratchImage.getGraphics();
				g.setColor(lighterBorderBrown);
				g.fillRect(0, 0, scratchImage.getWidth(), scratchImage.getHeight());
				int w=stampImage.getWidth();
				int h=stampImage.getHeight();
				// Rows start above the image and step h+10. Even rows start at -w and odd rows at
				// -w/2, stepping w+10, which staggers the tiles; e.g. w 40 gives x -40, 10, 60 and
				// -20, 30, 80.
				for (int y=-h,j=0;y<scratchImage.getHeight();y+=h+10,j++){
					for (int x=j%2==0?-w:-w/2;x<scratchImage.getWidth();x+=w+10){
						g.drawRGB(rgb, 0, w, x, y, w, h, true);
					}
				}
				g.setColor(0);
			    g.drawRect(0, 0, scratchImage.getWidth(), scratchImage.getHeight());
			    g.drawRect(1, 1, scratchImage.getWidth()-2, scratchImage.getHeight()-2);
			// on first use, scratch a diagonal stroke
			if (mode<=1){
				// force lets the stroke run even when input is blocked; all pointers are cleared
				// afterwards so the next touch starts fresh.
				touchPoints[0]=new Point(getWidth()/4,getHeight()/4);
				scratchTo(0,getWidth()*3/4,getHeight()*3/4,0,0, true);
				for (int i=0;i<touchPoints.length;i++){
					touchPoints[i]=null;
				}
			}
		}
		catch(Exception e){
			// Any failure in setup is only logged, so the images may be left partly rebuilt.
			logLine("S3 "+e);
		}
	}
}
