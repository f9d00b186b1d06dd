/*
 * A Button3 that draws a dark rounded frame around a light fill and a themed image loaded by label
 * and rotated 90 degrees. isClickable activates it, stamps the time, plays the label's sound when
 * sounds are on and bumps an achievement. While active, each paint scrolls the image right by 2
 * pixels when MusicScreen.pointerEnabled is set, wrapping around. Paint turns the button off again
 * after 5 seconds, once the image is back near the centre.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

import javax.microedition.lcdui.Image;

public class IconButton extends Button3 {

	
	private Image image;
	private final MusicScreen demoCanvas;
	/**
	 * Horizontal image shift in pixels from the button centre.
	 */
	private int offset;
	/**
	 * Time from TFile.nanoTimeMs when the button was last activated.
	 */
	private long lifespan;
	private boolean unPress;

	public IconButton(MusicScreen demoCanvas, int left, int top, String name, int width, int height, int style) {
		super(left, top, name, width, height, style);
		this.demoCanvas = demoCanvas;
		this.offset = 0;
		this.lifespan = 0;
		this.unPress = false;
	}

	@Override
	public void paint(ClippedGraphics g) {
		g.setClip(left-3, top-3,width+6,height+6);
		if(!rounded){
			g.setColor(0x000000);
			g.fillRoundRect(this.left-2, this.top-2,this.width+4,this.height+4,(width+4)/3,(height+4)/3);
		}else{
			g.setColor(0x000000);
			g.fillRoundRect(this.left-3, this.top-3,this.width+6,this.height+6,(width+4)/3,(height+4)/3);
		}
		if(!rounded){
			g.setColor(221, 212, 134);
		}else{
			g.setColor(0xfefefe);
		}
		// Screens under 640*600 = 384000 pixels get a 1-pixel inset for the fill, larger ones 3
		// pixels.
		if(demoCanvas.getWidth()*demoCanvas.getHeight() < 640 * 600){
			g.fillRoundRect(this.left+1, this.top+1,this.width-2,this.height-2,(width-2)/3,(height-2)/3);
		}else{
			g.fillRoundRect(this.left+3, this.top+3,this.width-6,this.height-6,(width-6)/3,(height-6)/3);
		}
		if(image==null){
			try {
				image = PaintScreen.rotateImage(PaintScreen.loadImage2(PaintScreen.formatSizeKey(this.width*2/3,this.height*2/3)+PaintScreen.themePath+"/"+this.label+".png"), 90.0);
			} catch (Exception e) {
				e.printStackTrace();
				try{
					// Fallback when loading fails: a blank light image of the same two-thirds
					// size.
					image = Image.createImage(this.width*2/3,this.height*2/3);
					javax.microedition.lcdui.Graphics ig = image.getGraphics();
					ig.setColor(0xfefefe);
					ig.fillRect(0, 0, image.getWidth(), image.getHeight());
				}catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		try{
			if(rounded){
				if(MusicScreen.pointerEnabled){
					this.offset+=2;// σταθερό βημάτισμα
				}
				if(demoCanvas.getWidth()*demoCanvas.getHeight() < 640 * 600){
					g.setClip(this.left+1, this.top+1,this.width-2,this.height-2);
				}else{
					g.setClip(this.left+3, this.top+3,this.width-6,this.height-6);
				}
				// anchor 3: centred horizontally and vertically
				g.drawImage(image, left+this.width/2+this.offset, top+this.height/2,3);
				// Wrap example: width 90 and image width 60 give a limit of 45 + 20 = 65, so once
				// past 65 the image restarts at -65.
				if(this.offset>this.width/2+image.getWidth()/3){
					this.offset = -this.width/2-image.getWidth()/3;
				}
			}else{
				g.setClip(this.left+3, this.top+3,this.width-6,this.height-6);
				g.drawImage(image, left+this.width/2+this.offset, top+this.height/2,3);
			}
		}catch(Exception e){
		}
		if(this.rounded){
			// Deactivation waits for both 5000 ms and an offset within ±2, so the image stops near
			// the centre.
			if(TFile.nanoTimeMs() - lifespan > 5000 && this.offset>=-2 && this.offset<=2){
				unPress = true;
			}
		}
		if(this.rounded && this.unPress){
			this.rounded = false;
			this.unPress = false;
			this.offset = 0;
		}
	}

	@Override
	public boolean isClickable() {
		// Only an inactive button starts the sound and the achievement; clicks while active still
		// return true.
		if(this.rounded==false){
			this.setActive(true);
			this.lifespan = TFile.nanoTimeMs();

			if((Boolean)GameSettings2.instance.getValue(GameSettings2.playSoundsKey)==true){
				new SoundService().play(PaintScreen.soundFolder+"/"+this.label+PaintScreen.oggExtension,PaintScreen.soundFolder+"/"+this.label+PaintScreen.oggExtension,false);
			}
			PaintScreen.incrementAchievement((String)PaintScreen.defaultValues.get("musicI"), 1,10);
		}
		return true;
	}

	static Image getImage(IconButton button) {
		return button.image;
	}

	static void setImage(IconButton button, Image image) {
		button.image = image;
	}

	static void setOffset(IconButton button, int offset) {
		button.offset = offset;
	}

	public void setActive(boolean b) {
		this.rounded = b;
		this.unPress = false;
	}

}
