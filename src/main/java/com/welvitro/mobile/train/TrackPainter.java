/*
 * Draws a loading screen centred on the canvas. It lazily loads a splash image and, when
 * PaintScreen.track is set, a track image and a backing image, caching all of them in
 * PaintScreen's static fields. Progress is taken from frameDelay as a percentage and shown either
 * by clipping the track image or by a filled bar. start disables the canvas and launches a
 * click-sound thread.
 */
package com.welvitro.mobile.train;

import javax.microedition.lcdui.Graphics;

public class TrackPainter extends Scene {

	private final PaintScreen canvas;
	boolean active;

	Button2 track=null;
	int mode=0;

	public TrackPainter(PaintScreen canvas,Button2 aTrack,int aMode) {
		this.canvas = canvas;
		active=true;
		track=aTrack;
		mode=aMode;
	}

	static PaintScreen getCanvas(TrackPainter painter) {
		return painter.canvas;
	}
	@Override
	public void paint(ClippedGraphics g) {
		g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
		// Images are requested as a square one third of the smaller screen side, e.g. 360x640
		// gives 120.
		int perSize = Math.min(canvas.getWidth()/3, canvas.getHeight()/3 );
		if (PaintScreen.splashImage == null) {
			try {
				PaintScreen.splashImage = PaintScreen.loadImage2(PaintScreen
						.formatSizeKey(perSize,perSize) + PaintScreen.themePath
						+ "/" + PaintScreen.progressImageName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Both track images load together, and only when a track is named and not yet cached.
		if ((PaintScreen.track != null)&&(PaintScreen.trackImage == null)) {
			try {
				PaintScreen.trackImage = PaintScreen.loadImage2(PaintScreen
						.formatSizeKey(perSize,perSize) + PaintScreen.themePath
						+ "/" + PaintScreen.track);
				PaintScreen.paidImage = PaintScreen.loadImage2(PaintScreen
						.formatSizeKey(perSize,perSize) + PaintScreen.themePath
						+ "/" + PaintScreen.paidImageName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		try {
			int imageWidth=PaintScreen.splashImage.getWidth();
			int imageHeight=PaintScreen.splashImage.getHeight();
			g.setStrokeStyle(Graphics.SOLID);
			g.drawImage(PaintScreen.splashImage, canvas.getWidth() / 2, canvas
					.getHeight() / 2,
					Graphics.HCENTER | Graphics.VCENTER);

			int barHeight=15;
			// Screens of at most 320x480 pixels get an 8-pixel bar instead of 15.
			if (GameCanvas2.instance.getWidth()*GameCanvas2.instance.getHeight()<=320*480)
			 barHeight=8;
			if (PaintScreen.track != null) {			
				g.drawImage(
					PaintScreen.paidImage,
					canvas.getWidth() / 2  - PaintScreen.trackImage.getWidth()/2,
					canvas.getHeight()/2 + imageHeight/2,
						Graphics.LEFT | Graphics.TOP);
				// the bar image is clipped to the progress
				g.setClip(
						canvas.getWidth() / 2  - PaintScreen.trackImage.getWidth()/2,
						canvas.getHeight()/2 + imageHeight/2,
						(imageWidth-12)*frameDelay/100,
						PaintScreen.trackImage.getHeight()
						);
				// Only the clipped width, (imageWidth-12)*frameDelay/100, is visible: with a
				// 200-pixel splash and frameDelay 50, 94 pixels of the track image show over the
				// backing image.
				g.drawImage(
						PaintScreen.trackImage,
						canvas.getWidth() / 2  - PaintScreen.trackImage.getWidth()/2,
						canvas.getHeight()/2 + imageHeight/2,
						Graphics.LEFT | Graphics.TOP);
			} else {
			//progress bar instead
			g.setColor(0);
			// Draws a black frame 5 pixels inside the splash's bottom edge; the white fill below
			// is inset one pixel and grows with frameDelay.
			g.fillRect(canvas.getWidth() / 2 - (imageWidth/2) + 5,
					canvas.getHeight() / 2 + (imageHeight/2) - 5-barHeight,
					imageWidth-10,
					barHeight);
			g.setColor(0xFEFEFE);
			g.fillRect(canvas.getWidth() / 2 - (imageWidth/2) + 6,
					canvas.getHeight() / 2 + (imageHeight/2) - 4-barHeight,
					((imageWidth-12)
							//bar is in the center with some padding
							)*frameDelay/100,
					barHeight-2);
			}

		} catch (Exception e) {
			// Any drawing failure, such as a null image, releases and clears the cached images so
			// the next paint loads them again.
			if (PaintScreen.splashImage != null) {
				try {
					PaintScreen.releaseImage(PaintScreen.splashImage);
				} catch (Exception e2) {
				}
			}
			PaintScreen.splashImage = null;

			if (PaintScreen.trackImage != null) {
				try {
					PaintScreen.releaseImage(PaintScreen.trackImage);
				} catch (Exception e2) {
				}
				try {
					PaintScreen.releaseImage(PaintScreen.paidImage);
				} catch (Exception e2) {
				}
			}
			PaintScreen.trackImage = null;
			PaintScreen.paidImage = null;
		}

	}
	@Override
	public boolean isPaused() {
		return false;
	}
	@Override
	public void end() {
	}
	@Override
	public boolean isDone() {
		return active;
	}
	@Override
	public void start() {
		// Mode 99 leaves suspendedDraw unchanged, but the canvas is disabled in every mode.
		if (mode!=99) 
		canvas.suspendedDraw=true;
		canvas.setEnabled(false);
		ClickSoundThread clickSound = new ClickSoundThread(this);
		clickSound.start();
	}
}
