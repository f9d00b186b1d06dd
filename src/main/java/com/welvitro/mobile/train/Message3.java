/*
 * Modal message scene whose text comes from the source when it has some, else from a data-cache
 * key, followed by a fixed support sentence. A close item sits underneath, and both are centred on
 * the canvas. start loads an optional background and a density-scaled icon, paint lays the two
 * items out each frame, isDone keeps the scene up until 25 seconds pass or the screen is touched,
 * and reset releases the background.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.DeviceMetrics;
import com.welvitro.mobile.train.customize.TFile;

import javax.microedition.lcdui.Image;

final class Message3 extends Scene{
	private final String textKey;
	TextItem messageText;
	TextItem closeItem;
	private final String imageName;
	Image background;
	private final TextSource source;
	boolean pressed;
	
	Message3(TextSource source,String text,String imageName){
		this.source = source;
		this.textKey = text;
		this.imageName = imageName;
		background = null;
		pressed = false;
		final String text2 = ((source!=null)&&(source.getText()!=null)?source.getText():AppGlobals.dataCache.lookup(textKey))+" For help / support contact us at support@ vendor.example";
		messageText = new TextItem(text2,Fonts.proportionalLarge, 0);
		closeItem = new TextItem(AppGlobals.dataCache.lookup("startup.close"),Fonts.proportionalLarge, 1);
	}
	
	public void paint(ClippedGraphics g) {
		super.paint(g);
		try{
			// Width is the full canvas, or two thirds in landscape, less a margin read from the
			// resource store; an 800 by 480 canvas gives 533 minus that margin.
			int dw = (Integer) com.welvitro.mobile.train.Resources.store.get(10400002);
			int w = GameCanvas2.instance.getWidth();
			if(GameCanvas2.instance.getWidth() > GameCanvas2.instance.getHeight()) {
				w = (GameCanvas2.instance.getWidth()*2)/3;
			}
			messageText.backgroundColor = Colors.COLOR_DARK_GRAY;
			messageText.setWidth(w-dw);
			messageText.updateHeight();
			int width = messageText.getWidth();
			int height = messageText.getHeight();
			messageText.setMarginLeft((GameCanvas2.instance.getWidth()-width)/2);
			messageText.setMarginTop((GameCanvas2.instance.getHeight()-height)/2);
			messageText.paint(g);
			
	 		// Outlines are drawn in near-white, and the previous colour is restored afterwards.
	 		int color = g.getColor();
	 		g.setColor(0xFEFEFE);
	 		g.drawRect(messageText.getMarginLeft(), messageText.getOrientation(), messageText.getWidth(), messageText.getHeight());
	 		g.setColor(color);
		 	// The close item is sized first to get its height, then widened to match the message
		 	// and placed so its top overlaps the message's bottom row by one pixel.
		 	closeItem.backgroundColor = Colors.COLOR_DARK_GRAY;
		 	closeItem.setWidth(width-dw);
		 	closeItem.updateHeight();
		 	closeItem.setWidth(messageText.getWidth());
		 	closeItem.setMarginLeft((GameCanvas2.instance.getWidth()-closeItem.getWidth())/2);
		 	closeItem.setMarginTop((GameCanvas2.instance.getHeight()-height)/2 + height - 1);
	 		closeItem.paint(g);
	 		color = g.getColor();
	 		g.setColor(0xFEFEFE);
	 		g.drawRect(closeItem.getMarginLeft(), closeItem.getOrientation(), closeItem.getWidth(), closeItem.getHeight());
	 		g.setColor(color);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

    public void reset() {
    	if(background != null) {
    		PaintScreen.releaseImage(background);
    		background = null;
    	}
	}
    
	public boolean isDone() {
		final long timeout = 25000;
		// Returns true while under 25000 ms have passed since time and no press has arrived. Each
		// call that finds this false calls the source's end.
		boolean notDone = (TFile.nanoTimeMs()-time < timeout) && !pressed;
		if(!notDone) {
			if(source != null) source.end(); 
		}
		return notDone;
	}

	public boolean onPointerPressed(int x,int y) {
		pressed = true;
		return true;
	}

	public void start() {
		if(PaintScreen.useAltIcons){
			try{
				background = PaintScreen.loadImage2(PaintScreen.themePath+"/bb_area.png");
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		messageText.setFont(Fonts.proportionalLarge);
		closeItem.setFont(Fonts.proportionalLarge);
		if(imageName != null) {
			DeviceMetrics metrics = TFile.getMetrics();
			
			try {
				Image icon = Image.createImage(PaintScreen.themePath + "/"+imageName );
				
				// Icons scale by density over 160, so at 320 dpi a 48-pixel icon becomes 96;
				// alternate icons use the other divisor.
				float orgScale = metrics.densityDpi/160.0f;
				
				if(PaintScreen.useAltIcons){
					orgScale = metrics.densityDpi/852.8f;
				}
				
				int dw = (int)(orgScale * icon.getWidth());
				int dh = (int)(orgScale * icon.getHeight());
				
				TFile.scale(icon, dw, dh);
				messageText.setIcon(icon);
			} catch(Exception e) {
				System.out.println("ERROR "+PaintScreen.themePath + "/"+imageName);
			}
		}
	}
}
