/*
 * Runs a connect-the-dots puzzle screen. start() reads the label style and the stored level from
 * settings and clamps the level against the paid and trial limits. It then computes a scale from
 * the level's bounding area and the screen size, and loads the scaled picture and its dimmed
 * overlay. drawContent paints the picture, the overlay and every dot, with lines joining the dots
 * already matched. pointerClickedAt advances progress only when the touch falls on the next dot,
 * and posts a SplashScreenTask once every dot is matched. onShow releases the images; refresh
 * reloads the background, calls start and launches the render thread through onReadyHook.
 */
package com.welvitro.mobile.train;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DotsScreen 
extends PaintScreen {
	/**
	 * Image name that refresh appends to the size key and theme path to load frameImage.
	 */
	public static String backgroundFile = "wood.jpg";

	/**
	 * Side of the square coordinate space holding the rectGrid points; the alternate-icon scaling
	 * measures margins against it.
	 */
	public static int canvasSize = 800;
	
	int imageWidth;
	int imageHeight;
	
	/**
	 * Render thread created anew on each onReadyHook call; onPauseHook only clears running and
	 * does not join it.
	 */
	private Thread animator = null;
	
	FrameTimer repaintTask = new FrameTimer ("repaint()");
	
	private Image dimmedImage = null, puzzleImage = null;
	Font font = Fonts.proportionalSmall;
	
	// current picture index
	int level = 0;

	// scaling info
	float scale = 0;
	/**
	 * Index of the next dot to touch; dots below it count as matched. start resets it to 0.
	 */
	int progress = 0;
	
	SoundQueue recorder = new SoundQueue();
	
	Rect3 area = new Rect3();
	
	/**
	 * 1 shows numbers, 2 and 3 show letters from labels (loadAlphabet(true) or
	 * loadAlphabet(false)); drawContent only tests whether it is above 1.
	 */
	int labelMode = 1;
	AlphabetCycler labels = new AlphabetCycler();
	
	public DotsScreen() {
		setName("dots");
		timers.addElement(repaintTask);
	}
	
	/**
	 * Returns the screen's current picture, which is null after a release or a failed load.
	 */
	static Image getImage(DotsScreen alphabetScreen) {
		return alphabetScreen.puzzleImage;
	}

	protected void drawContent(ClippedGraphics graphics) {
		// Resets both the clip region and the graphics clip to the full screen so that an earlier
		// clip cannot cut off the puzzle.
		graphics.setClipRegion(new Rect3(
				0, 
				0, 
				getWidth(), 
				getHeight()));
		graphics.setClip(
				0, 
				0, 
				getWidth(), 
				getHeight());
		
		if (puzzleImage != null) {
			try {
				// Centres the picture, for example a 480 px screen and a 400 px image give an
				// offset of 40; an image larger than the screen gives a negative offset.
				int offsetX1 = (getWidth() - puzzleImage.getWidth()) / 2;
				int offsetY1 = (getHeight() - puzzleImage.getHeight()) / 2;
				
				// The flag is left set after the frame is drawn, so the frame is drawn again on
				// each pass while it holds; a failure is only logged and the puzzle still draws.
				if (needsRedraw) {						
					try {
						drawFullImage(
								frameImage, 
								graphics);
						needsRedraw = true;
					} catch (Exception e) {
						logLine("Z Null");
					}				
				}
				
				// draw the image
				graphics.drawImage(
						puzzleImage, 
						offsetX1, 
						offsetY1, 
						Graphics.TOP | Graphics.LEFT);
				
				// draw overlay
				if (useAltIcons) {
					// Alternate icons use a full-canvas overlay aligned with the picture;
					// otherwise the overlay sits at the level's sizeTable position, scaled.
					graphics.drawImage(
							dimmedImage, 
							offsetX1, 
							offsetY1, 
							Graphics.TOP | Graphics.LEFT);							
				} else {
					graphics.drawImage(
							dimmedImage, 
							(int)(sizeTable[level].posX * scale) + offsetX1, 
							(int)(sizeTable[level].posY * scale) + offsetY1, 
							Graphics.TOP | Graphics.LEFT);
				}
									
				graphics.setFont(font);
				
				int numberRadius = Math.max(
						font.stringWidth("W"),
						font.getHeight());
				
				// Dot half-size: the larger of the "W" width and the font height, times 3/4. For
				// example, 12 and 16 give 16, then 12, so each dot is a 24 px square.
				numberRadius = numberRadius * 3 / 4;
				
				// lastPixel holds the previous dot centre for the connecting lines; lastScreen
				// keeps the final dot centre for the closing segment.
				int lastPixelX = 0, lastPixelY = 0;
				int lastScreenX = 0, lastScreenY = 0;
				
				// draw all the numbers 
				for (int index = 0; index < rectGrid[level].length; index++) {
					Point point = rectGrid[level][index];
					// Stored coordinates are scaled and then shifted by the centring offset, so
					// posX 100 at scale 0.6 with offset 40 gives 100.
					int pixelX = (int)(point.posX * scale) + offsetX1;
					int pixelY = (int)(point.posY * scale) + offsetY1;
	
					// draw round rectangle background
					int screenX = pixelX - numberRadius;
					int screenY = pixelY - numberRadius;
	
					// draw next index dot in orange
					if (progress == index) {
						// draw black first to emphasize
						graphics.setColor(0x000000);
						graphics.fillRoundRect(
								screenX - 2, 
								screenY - 2, 
								numberRadius * 2 + 4, 
								numberRadius * 2 + 4, 
								numberRadius + 2, 
								numberRadius + 2);
						graphics.fillRoundRect(
								screenX - 1, 
								screenY - 1, 
								numberRadius * 2 + 2, 
								numberRadius * 2 + 2, 
								numberRadius + 1, 
								numberRadius + 1);
						
						// darkOrange
						graphics.setColor(
								Colors.COLOR_DARK_ORANGE);
					} else if (index < progress) {
						// draw matched dots in blue like the lines
						graphics.setColor(
								0x0000FF);
					} else {
						// draw the dots to be matched in red
						graphics.setColor(0x000000);
						graphics.fillRoundRect(
								screenX - 1, 
								screenY - 1, 
								numberRadius * 2 + 2, 
								numberRadius * 2 + 2, 
								numberRadius + 1, 
								numberRadius + 1);
						graphics.setColor(
								0xFF0000);
					}
	
					graphics.fillRoundRect(
							screenX,
							screenY,
							numberRadius * 2, 
							numberRadius * 2, 
							numberRadius, 
							numberRadius);
					
					// For matched dots after the first, a line runs from the previous centre to
					// this centre; the stroke style is restored to SOLID right after.
					if (index < progress) {
						// draw lines between dots less than the progress index
						if (index > 0) {
							graphics.setColor(0x0000FF);
							graphics.setStrokeStyle(numberRadius);
							graphics.drawLine(
									lastPixelX, 
									lastPixelY, 
									screenX + numberRadius, 
									screenY + numberRadius);
							graphics.setStrokeStyle(Graphics.SOLID);
						}
					} else {
						// draw the label in near-white
						graphics.setColor(0xFEFEFE);

						// the label is a number or a letter depending on the label mode
						String text = (index + 1) + "";
						
						if (labelMode > 1) {
							text = labels.letterAt(index);
						}
						
						graphics.drawString(
								text, 
								screenX + numberRadius, 
								(numberRadius * 3 / 8) + screenY, 
								Graphics.TOP | Graphics.HCENTER);
					}
					
					// save last coordinate for drawing last line segments
					lastPixelX = (int)(point.posX * scale) + offsetX1;
					lastPixelY = (int)(point.posY * scale) + offsetY1;
					
					// Only the final point is saved, as the start of the closing line back to the
					// first dot.
					if (index == rectGrid[level].length - 1) {
						// last item so, save for connecting last to first
						lastScreenX = 
							(int)(point.posX * scale) + offsetX1;
						
						lastScreenY = 
							(int)(point.posY * scale) + offsetY1;
					}
				}
				
				// if last item completes shape
				if (progress == rectGrid[level].length && progress != 0) {
					Point first = rectGrid[level][0];
					int screenX = (int)(first.posX * scale) + offsetX1 - numberRadius;
					int screenY = (int)(first.posY * scale) + offsetY1 - numberRadius;
					
					// draw last line segment: 
					graphics.setColor(0x0000FF);
					graphics.setStrokeStyle(numberRadius);
					graphics.drawLine(
							lastScreenX, 
							lastScreenY, 
							screenX + numberRadius, 
							screenY + numberRadius);
					graphics.setStrokeStyle(Graphics.SOLID);
				} else {
					Point nextPoint = rectGrid[level][progress];
					
					// get the screen coordinates to start the next segment
					int screenX = (int)(nextPoint.posX * scale) + offsetX1 - numberRadius;
					int screenY = (int)(nextPoint.posY * scale) + offsetY1 - numberRadius;
					
					// redraw dot in orange to finish drawing
					graphics.setColor(0x000000);
					graphics.fillRoundRect(
							screenX - 2, 
							screenY - 2, 
							numberRadius * 2 + 4, 
							numberRadius * 2 + 4, 
							numberRadius + 2, 
							numberRadius + 2);
					graphics.fillRoundRect(
							screenX - 1, 
							screenY - 1, 
							numberRadius * 2 + 2, 
							numberRadius * 2 + 2, 
							numberRadius + 1, 
							numberRadius + 1);
					graphics.setColor(Colors.COLOR_DARK_ORANGE);
					graphics.fillRoundRect(
							screenX,
							screenY,
							numberRadius * 2, 
							numberRadius * 2, 
							numberRadius, 
							numberRadius);

					// draw the label in near-white
					graphics.setColor(0xFEFEFE);
					
					String text = (progress + 1) + "";										
					
					if (labelMode > 1) {
						text = labels.letterAt(progress);
					}
					
					graphics.drawString(
							text, 
							screenX + numberRadius, 
							(numberRadius * 3 / 8) + screenY, 
							Graphics.TOP | Graphics.HCENTER);
				}
			} catch (Exception e) {
				// Any drawing failure releases the picture and nulls it, so later draws skip the
				// puzzle until start reloads it.
				e.printStackTrace();
				
				releaseImage(puzzleImage);
				puzzleImage = null;
				logLine("Y Null");
			} finally {
				// Restores the stroke style even when an exception interrupts a line.
				graphics.setStrokeStyle(Graphics.SOLID);
			}
		}
	}

	
	/**
	 * selects the label style shown for the dots
	 */
	public void prepareShow() {
		Integer value = (Integer)
				(GameSettings2.instance.getValue(GameSettings2.dotsLevelKey));
		
		penLabel = "123";
		
		// Settings value 1 gives "123", 2 gives "ABC" and any other value gives "abc"; a missing
		// value keeps "123".
		if (value != null) {
			switch (value.intValue()) {
			case 1:
				penLabel = "123";
				break;
			case 2:
				penLabel = "ABC";
				break;
			default:
				penLabel = "abc";
				break;
			}
		}		
	}

	public String [] getExtraLabels() {
		// Listed in the order of settings values 1, 2 and 3, which the "stars" command cycles
		// through.
		return new String [] {"123", "ABC", "abc"};
	}
	
	public void onSizeChanged(int w, int h) {		
	    super.onSizeChanged(w, h);
	   
	    // Only marks a redraw here; scale and images are recomputed only in start.
	    needsRedraw = true;
	}
	

	public void onCommand(String command) {
		// less and more step the level and store it under "dot"; start rereads and clamps it, so 0
		// stepped down to -1 wraps to the last level, or to 3 below paid level 5.
		if ("less".equals(command)) {
			consumeTrial();
			level--;
			GameSettings2.instance.setValue("dot", new Integer(level));									
			
			start();
		} else if ("more".equals(command)) {
			consumeTrial();
			level++;
			
			GameSettings2.instance.setValue("dot", new Integer(level));
			
			start();
		} else if ("stars".equals(command)) {
			// update the settings value
			Integer value = (Integer) 
				GameSettings2.instance.getValue(GameSettings2.dotsLevelKey);
			
			Integer newValue;
			
			// Cycles 1 to 2 to 3 to 1, and a missing value is treated as 3, so it becomes 1.
			if (value == null || value.intValue() == 3) {
				newValue = new Integer(1);
			} else if (value.intValue() == 1) {
				newValue = new Integer(2);
			} else {
				newValue = new Integer(3);
			}					
			
			GameSettings2.instance.setValue(
					GameSettings2.dotsLevelKey, 
					newValue);										
			
			// refresh input screen according to new values
			prepareShow();
			
			// Restarting reloads the labels and images and resets progress to 0.
			start();
		}
	}

	protected boolean pointerClickedAt(int x, int y) {
		if (super.pointerClickedAt(x, y))
			return true;

		// pen size setting
		Integer penHeight = (Integer) Resources.instance.get(10400002);
		
		// The hit radius uses the "9" width, the font height and half the pen height, so it can be
		// larger than the drawn dot.
		int radius = Math.max(
				font.stringWidth("9"), 
				font.getHeight());
		
		radius = Math.max(radius, penHeight.intValue() / 2);
		
		// matching should happen in the given sequence
		if (puzzleImage != null && progress < rectGrid[level].length) {
			// center of screen
			int offsetX = (getWidth() - puzzleImage.getWidth()) / 2;
			int offsetY = (getHeight() - puzzleImage.getHeight()) / 2;

			// the next dot to match
			Point nextPoint = rectGrid[level][progress];
			int screenX = (int)(nextPoint.posX * scale) + offsetX - radius;
			int screenY = (int)(nextPoint.posY * scale) + offsetY - radius;

			// make sure touch event is within block
			if (	
				x >= screenX 
				&& y >= screenY 
				&& x <= screenX + radius * 2 
				&& y < screenY + radius * 2) {									
				if ((Boolean) GameSettings2.instance.getValue(GameSettings2.playSoundsKey)) {
					recorder.enqueue(PaintScreen.soundFolder + "/matched" + oggExtension);			
				}
				progress++;
			}
		}
		
		// This is checked on every click, so after completion each further click posts another
		// SplashScreenTask until progress is reset.
		if (progress >= rectGrid[level].length) {
			SplashScreenTask task = new SplashScreenTask(this);
			
			postCommand(task);
		}

		// Always consumes the click, whether or not it hit the dot.
		return true;
	}
	
	public void onShow() {
		super.onShow();

    	// Stops the render loop flag before the images it draws are released.
    	onPauseHook();

		releaseImage(puzzleImage);
		puzzleImage = null;
		
		releaseImage(dimmedImage);
		dimmedImage = null;
    	
		// clear the background image
		if (frameImage != null) {
			try {
				releaseImage(frameImage);
			} catch (Exception e) {
				logLine("BS " + e);
			} finally {
				// frameImage is cleared even when the release throws, so refresh will reload it.
				frameImage = null;
			}
		}
	}
	
	public void refresh() {		
		super.refresh();
		
    	consumeTrial();
    	
		recorder.reset();

		// The background loads only when none is held, that is after onShow or after a failed
		// earlier load.
		if (frameImage == null) {
			try {												
				frameImage = loadImage2(getMaxKey() + themePath + "/" + backgroundFile);				
			} catch (Exception e) {
				logLine("BS " + e);
			}			
		}

		// start runs before the button flags are set, and the render thread starts only after
		// needsRedraw is set.
		start();
		
		nextEnabled = true;
		showAddButton = true;
		showSubButton = true;
		showEraser = false;
		showExtra = false;
		starsEnabled = true;				
		
        needsRedraw = true;
        onReadyHook();
        
        unlock((String) defaultValues.get("dots"));      
	}
	
	public void onPauseHook() {		
		running = false;
	}
	
	public void onReadyHook() {
		running = true;
		
        animator = new RenderLoop2(this);
        animator.setPriority(Thread.MAX_PRIORITY);
        animator.start();			
	}

	public void start() {
		Integer value = (Integer)
				GameSettings2.instance.getValue(GameSettings2.dotsLevelKey);
		
		if (value == null || value.intValue() == 1) {
			labelMode = 1;			
		} else if (value.intValue() == 2) {
			labelMode = 2;
			labels.loadAlphabet(true);
		} else {
			labelMode = 3;
			labels.loadAlphabet(false);			
		}
			
		prepareShow();	
		
		try {																														
			Integer integer = (Integer)
					GameSettings2.instance.getValue("dot");
			
			// If no level is stored, the current level is kept.
			if (integer != null) {
				level = integer.intValue();
			}
			
			// Below paid level 5 only levels 0 to 3 are allowed and a trial lock forces 0;
			// otherwise a level past the table end wraps to 0.
			if (paidLevel < 5) {
				if (level > 3) {
					level = 0;
				}
				
				if (isTrialLocked()) {
					level = 0;
				}				
			} else if (level >= sizeTable.length){
				level = 0;
			}
			
			if (level < 0) {
				level = sizeTable.length - 1;
				
				if (paidLevel < 5) {
					level = 3;
				}
			}
	        	
			// pen size setting
			Integer penHeight = (Integer) Resources.instance.get(10400002);

			// get the size of the number
			int radius = Math.max(
					font.stringWidth("9"), 
					font.getHeight());

			// adjust if the pen size is larger
			radius = Math.max(radius, penHeight.intValue() / 2);			

			// add to area rectangle
			radius = radius / 2;
			
			Point tableItem = sizeTable[level];
			Point rectItem = rectTable[level];
			
			area = new Rect3(
					tableItem.posX - radius, 
					tableItem.posY - radius, 
					rectItem.posX + radius * 2, 
					rectItem.posY + radius * 2);
			
			int whiteX = defaultSize.posX;
			int whiteY = defaultSize.posY;
			
			// margins between the area and the edges of the canvas
			int marginX = area.left;
			int marginY = area.top;
			int marginXR = whiteX - area.width - area.left;
			int marginYB = whiteY - area.height - area.top;
			
			// twice the smallest margin
			int overlapPercentX = 2 * Math.min(
					Math.min(
							Math.min(
									marginX, 
									marginY), 
							marginXR), 
					marginYB);
			
			float ratioWhiteSquareX = (float) overlapPercentX / defaultSize.posX;
			
			if (getWidth() - area.width < 
					getHeight() - area.height) {
				// fit to width
				scale = getWidth() / (whiteX - whiteX * ratioWhiteSquareX);
			} else {
				// fit to height
				scale = getHeight() / (whiteY - whiteY * ratioWhiteSquareX);
			}


			// examine all points and use the largest constraint
			if (useAltIcons) {
				// Alternate icons grow a box from the canvas centre over all points and scale the
				// shorter screen side to the canvas less the smallest margin. For example, a
				// margin of 150 on a 480-wide screen gives 480 / 650.
				Rect3 area2 = new Rect3(canvasSize / 2, canvasSize / 2, 0, 0);
				
				for (int index = 0; index < rectGrid[level].length; index++) {
					Point point2 = rectGrid[level][index];
					
					area2.left = Math.min(area2.left, point2.posX);
					area2.top = Math.min(area2.top, point2.posY);
					area2.right = Math.max(area2.right, point2.posX);
					area2.bottom = Math.max(area2.bottom, point2.posY);
				}
				
				int marginX2 = Math.min(area2.left, canvasSize - area2.right);
				int marginY2 = Math.min(area2.top, canvasSize - area2.bottom);
				
				scale = (float) Math.min(getWidth(), getHeight()) / (canvasSize - Math.min(marginX2, marginY2));
			}
			
			// Releases the previous level's images before new ones are loaded.
			if (puzzleImage != null) {
				releaseImage(puzzleImage);
				releaseImage(dimmedImage);
				puzzleImage = null;
				dimmedImage = null;
			}
			
			// Keys are built from the scaled sizes: the first from the full default canvas, used
			// for the picture and the jpg overlay, and the second from the level's rectTable size,
			// used for the png overlay.
			String firstMaxKey1 = buildKey(":", (int) (defaultSize.posX * scale), (int) (defaultSize.posY * scale));
			String firstMaxKey2 = buildKey(":", (int) (rectTable[level].posX * scale), (int) (rectTable[level].posY * scale));
			
			puzzleImage = 
				loadImage2(
						firstMaxKey1 + themePath + "/wp"+ (level + 1) + ".jpg");			
		
			
			if (useAltIcons) {
				dimmedImage = loadImage2(firstMaxKey1 + themePath + "/wp" + (level + 1) + "d.jpg");
			} else {
				dimmedImage = loadImage2(firstMaxKey2 + themePath + "/wp" + (level + 1) + "d.png");
			}
	    	
	    	// If any load above throws, the exception is logged and progress is not reset, while
	    	// the old images may already be released and left null, which drawContent skips.
	    	imageWidth = puzzleImage.getWidth();
	    	imageHeight = puzzleImage.getHeight();    
	    	progress = 0;			
		} catch (Exception e) {
			e.printStackTrace();
			logLine("S3 " + e);
		}	   		
	}
}
