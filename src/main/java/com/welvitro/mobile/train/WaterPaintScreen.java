/*
 * A paint screen where a stroke buffer starts as a tinted copy of a source picture under a tiled
 * overlay, and dragging copies brush-shaped patches of the untinted source back into the buffer
 * along the finger's path. reloadImages picks the picture by paintMode, rebuilds the buffer and
 * clears stroke state; moveStrokePoint walks the line from the stored point to the new one and
 * calls drawEdges at sampled steps; drawContent draws the frame image and the centred buffer.
 * Commands change and persist paintMode and then reload, while onReadyHook and onPauseHook start
 * and stop a render thread through the running flag.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.DeviceMetrics;
import com.welvitro.mobile.train.customize.TFile;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class WaterPaintScreen extends PaintScreen {

	/**
	 * Indexed by paintMode when customizing is off, so the mode then ranges over 0 to 9.
	 */
	public static String[] paintImageNames = { "wp1", "wp2", "wp3", "wp4", "wp5", "wp6", "wp7", "wp8", "wp9", "wp10" };
	public static String wallpaperFile = "wood.jpg";
	private Image strokeBuffer;
	private Image sourceImage;
	private int imageHeight, imageWidth;

	public WaterPaintScreen() {
		super();
		setName("paint");
		customizeEnabled = false;
		// Field initializers run before this body, so repaintTask already exists when it is added.
		timers.addElement(repaintTask);
		recordingEvents = true;
		// The brush is a third of that config entry, e.g. 60 gives 20 by 20; reloadImages
		// subtracts the same entry from the image size on large devices.
		brushHeight = brushWidth = ((Integer) Resources.config.get(10400002)).intValue() / 3;
		loadCustomizeItems("paint");
		// A stored choice replaces the default mode of 2.
		Integer storedImage = (Integer) (GameSettings2.instance.getValue("waterpaint"));
		if (storedImage != null)
			paintMode = storedImage.intValue();
	}

	// copies the brush outline from the source image into the stroke buffer
	private void drawEdges(int x, int y, int w, int h) {

		// First clamps the origin to 0, then pulls it back so the brush plus a 2 px margin fits:
		// width 300, w 20 and x 290 give 300 - 22 = 278.
		x = x <= 0 ? 0 : x;
		y = y <= 0 ? 0 : y;

		x = x + w + 2 > sourceImage.getWidth() ? sourceImage.getWidth() - (w + 2) : x;
		y = y + h + 2 > sourceImage.getHeight() ? sourceImage.getHeight() - (h + 2) : y;
		// When the source is smaller than the brush plus margin, the pullback goes negative and
		// nothing is drawn.
		if (x < 0 || y < 0 || x + w + 0 > sourceImage.getWidth() || y + h + 0 > sourceImage.getHeight()) {
			return;
		}
		if (x + w + 0 > strokeBuffer.getWidth() || y + h + 0 > strokeBuffer.getHeight())
			return;
		// Five copies build a square with its corners cut: a top row, a left column, a w by w-2
		// block, a right column and a bottom row. Each is copied to the same coordinates it came
		// from, and the shape's height follows w, so h only enters the bounds checks.
		if (x + 2 + w - 2 <= sourceImage.getWidth() && y + 1 < sourceImage.getHeight())
			strokeBuffer.getGraphics().drawRegion(sourceImage, x + 2, y, w - 2, 1, Sprite.TRANS_NONE, x + 2, y,
					Graphics.LEFT | Graphics.TOP);
		if (x + 1 <= sourceImage.getWidth() && y + 1 + w - 2 < sourceImage.getHeight())
			strokeBuffer.getGraphics().drawRegion(sourceImage, x, y + 1, 1, w - 2, Sprite.TRANS_NONE, x, y + 1,
					Graphics.LEFT | Graphics.TOP);
		if (x + 1 + w <= sourceImage.getWidth() && y + 1 + w - 2 < sourceImage.getHeight())
			strokeBuffer.getGraphics().drawRegion(sourceImage, x + 1, y + 1, w, w - 2, Sprite.TRANS_NONE, x + 1, y + 1,
					Graphics.LEFT | Graphics.TOP);
		if (x + w + 1 + 1 <= sourceImage.getWidth() && y + 1 + w - 2 < sourceImage.getHeight())
			strokeBuffer.getGraphics().drawRegion(sourceImage, x + w + 1, y + 1, 1, w - 2, Sprite.TRANS_NONE,
					x + w + 1, y + 1, Graphics.LEFT | Graphics.TOP);
		if (x + 2 + w - 2 <= sourceImage.getWidth() && y + w - 1 + 1 < sourceImage.getHeight())
			strokeBuffer.getGraphics().drawRegion(sourceImage, x + 2, y + w - 1, w - 2, 1, Sprite.TRANS_NONE, x + 2,
					y + w - 1, Graphics.LEFT | Graphics.TOP);
	}

	private int strokeCount = 0;
	/**
	 * The last brush top-left per pointer index, in image coordinates; the index must stay below
	 * 256.
	 */
	private Point strokePoints[] = new Point[256];
	private Rect3 clipRect3 = new Rect3();
	private int paintMode = 2;
	private int[] values = new int[0];
	int brushWidth = 20;
	int brushHeight = 20;
	boolean needsRedraw2 = false;
	protected void placeStrokePoint(int i, int x, int y) {
		// The paint sound plays at most once per 3000 ms.
		if( ((Boolean)GameSettings2.instance.getValue(GameSettings2.playSoundsKey)).booleanValue() ) {
			if(TFile.nanoTimeMs()-lastTouchTime2>3000) {
				new SoundService().play(soundFolder+"/fingerpaint"+oggExtension, soundFolder+"/fingerpaint"+oggExtension, false);
				lastTouchTime2 = TFile.nanoTimeMs();
			}
		}		
		// The image is centred on screen, so half the size difference converts screen to image
		// coordinates: image 400, screen 360 gives 20, and touch x 100 with brush 20 gives 20 +
		// 100 - 10 = 110.
		int shiftX = (imageWidth - getWidth()) / 2;
		int shiftY = (imageHeight - getHeight()) / 2;
		int ux = shiftX + x - brushWidth / 2;
		int uy = shiftY + y - brushHeight / 2;
		strokePoints[i] = new Point(ux, uy);
	}
	
	ThreadLock bufferLock = new ThreadLock();

	protected void moveStrokePoint(int i, int x, int y) {
		int shiftX = (imageWidth - getWidth()) / 2;
		int shiftY = (imageHeight - getHeight()) / 2;

		int ux = shiftX + x - brushWidth / 2;
		int uy = shiftY + y - brushHeight / 2;
		// With no stored start, the segment begins at the current point.
		if (strokePoints[i] == null) {
			strokePoints[i] = new Point(ux, uy);
		}
		try {
			LineWalker lw = new LineWalker();
			lw.setLine(strokePoints[i].posX, strokePoints[i].posY, ux, uy);
			lw.advance();
			int px = lw.getX();
			int py = lw.getY();
			
			drawEdges(px, py, brushWidth, brushHeight);
			
			// short strokes are sampled more densely than long ones
			boolean accurate = Math.abs(strokePoints[i].posX - ux) + Math.abs(strokePoints[i].posY - uy) < 40;
			// Moves under 40 px (x plus y distance) draw at every fourth step along the line,
			// longer ones at every sixth; the loop ends as soon as any step fails.
			if (accurate)
				while (lw.advance() && lw.advance() && lw.advance() && lw.advance()) {
					px = lw.getX();
					py = lw.getY();
					
					drawEdges(px, py, brushWidth, brushHeight);
				}
			else
				while (lw.advance() && lw.advance() && lw.advance() && lw.advance() && lw.advance() && lw.advance()) {
					px = lw.getX();
					py = lw.getY();
					
					drawEdges(px, py, brushWidth, brushHeight);
				}
			
			// Draws once more at the last sampled step.
			drawEdges(px, py, brushWidth, brushHeight);
			
		} catch (Exception exc) {
			exc.printStackTrace();
			if (strokeBuffer != null)
				try {
					releaseImage(strokeBuffer);
				}catch(Exception exc2) {
				}
			strokeBuffer = null;
			if (sourceImage != null)
				try {
					releaseImage(sourceImage);
				}catch(Exception exc2) {
				}
			sourceImage = null;
			if (frameImage != null)
				try {
					releaseImage(frameImage);
				}catch(Exception exc2) {
				}
				finally {
					frameImage = null;
				}
			reloadImages(true);
			return;
		}
		// The current point becomes the start of the next segment.
		strokePoints[i].posX = ux;
		strokePoints[i].posY = uy;
		// Fires only when the count reaches exactly 200; reloadImages resets it, so each new
		// picture can fire it again.
		if (++strokeCount == 200) {
			incrementAchievement((String)defaultValues.get("waterI"), 1, 10);
		}
	}

	protected void onDrag(int i, int x, int y) {
	}

	public void reloadImages(boolean keepMode) {
		strokeCount = 0;
		try {
			Integer storedImage = (Integer) (GameSettings2.instance.getValue("waterpaint"));
			if (storedImage != null)
				paintMode = storedImage.intValue();
			// Range rules apply only when keepMode is false. With paidLevel below 5, modes above 3
			// and trial-locked screens fall to 0, and a mode at or past the picture count wraps to
			// 0: 9 + 1 = 10 with ten names gives 0.
			if (!keepMode) {
				if (paidLevel < 5) {
					if (paintMode > 3)
						paintMode = 0;
					if (isTrialLocked()) {
						paintMode = 0;
					}
				}
				int numImages = customizeEnabled ? customizeItems.length : paintImageNames.length;
				if (paintMode >= numImages) {
					paintMode = 0;
				}
			}
			// A negative mode, reached through "less", wraps to the last picture, or to 3 when
			// paidLevel is below 5; this runs even when keepMode is true.
			if (paintMode < 0) {
				paintMode = (customizeEnabled ? customizeItems.length : paintImageNames.length) - 1;
				paintMode = paidLevel < 5 ? 3 : paintMode;
			}
			// Loaded only while null; onShow nulls it, so it is loaded again after each show.
			if( frameImage==null ) {
				try {
					frameImage = loadImage2(getMaxKey() + themePath + "/" + wallpaperFile);
				}catch(Exception exc) {
					logLine("BS "+exc);
				}
			}

			// Cleared so the next drag does not draw a line from a point on the previous picture.
			for (int i = 0; i < strokePoints.length; i++) {
				strokePoints[i] = null;
			}
			String prefix = getDefaultKey();
			if (sourceImage != null)
				releaseImage(sourceImage);
			DeviceMetrics metrics = TFile.getMetrics();
			// On devices over 6 inches the picture size is reduced by this config amount, from the
			// board size when customizing and otherwise to a square of min(width, height) minus
			// it.
			int widthReduction = ((Integer) Resources.config.get(10400002)).intValue();
			if (customizeEnabled) {
				Point boardSize = getBoardSize(0);
				if (metrics.inches > 6) {
					boardSize.posX -= widthReduction;
					boardSize.posY -= widthReduction;
				}
				sourceImage = loadSquareImage(customizeItems[paintMode].file.path, null, boardSize);
			} else {
				if (metrics.inches > 6) {
					int side = Math.min(getWidth(), getHeight()) - widthReduction;
					prefix = formatSizeKey(side, side);
				}
				sourceImage = loadImage2(prefix + themePath + "/" + paintImageNames[paintMode] + ".jpg");
			}
			imageWidth = sourceImage.getWidth();
			imageHeight = sourceImage.getHeight();

			Image fouski = loadImage2(prefix + themePath + "/" + "fouskes.png");
			if (strokeBuffer == null) {
				strokeBuffer = Image.createImage(imageWidth, imageHeight);
			} else {
				releaseImage(strokeBuffer);
				strokeBuffer = Image.createImage(imageWidth, imageHeight);
			}
			// The buffer is filled with 0xfefefe, then gets the tinted source and finally the
			// overlay tiles from 0,0 across the whole buffer, so the last row and column of tiles
			// may run past its edges.
			Graphics bufferGraphics = strokeBuffer.getGraphics();
			bufferGraphics.setColor(0xfefefe);
			bufferGraphics.fillRect(0, 0, imageWidth, imageHeight);

			Image tintedSource = tintImage(sourceImage);
			strokeBuffer.getGraphics().drawImage(tintedSource, 0, 0, Graphics.TOP | Graphics.LEFT);
			releaseImage(tintedSource);
			for (int y = 0; y < strokeBuffer.getHeight(); y += fouski.getHeight()) {
				for (int x = 0; x < strokeBuffer.getWidth(); x += fouski.getWidth()) {
					strokeBuffer.getGraphics().drawImage(fouski, x, y, Graphics.LEFT | Graphics.TOP);
				}
			}
			try {
				releaseImage(fouski);
			}catch(Exception exc) {
				logLine("S1 "+exc);
			}
			// While mode is 0 or 1, a simulated drag from the quarter point to the three-quarter
			// point paints a sample stroke; its points are cleared again afterwards.
			if (mode <= 1) {
				strokePoints[0] = new Point(getWidth() / 4, getHeight() / 4);
				order = 0;
				pointerDragged(getWidth() * 3 / 4, getHeight() * 3 / 4, 0, 0);
				pointerReleased(0, 0);
				for (int i = 0; i < strokePoints.length; i++) {
					strokePoints[i] = null;
				}
			}
		} catch (Exception exc) {
			// Any failure during the reload is only logged.
			logLine("S3 "+exc);
		}
	}

	protected void drawContent(ClippedGraphics graphics) {
		// Both the clip region and the clip are reset to the whole screen before drawing.
		graphics.setClipRegion(new Rect3(0, 0, getWidth(), getHeight()));
		graphics.setClip(0, 0, getWidth(), getHeight());
		if( needsRedraw ) {
			drawFullImage(frameImage, graphics);
			needsRedraw = true;
		}
		try {
			bufferLock.lock();
			// The black border is drawn into the buffer itself on every frame, under bufferLock,
			// before the buffer is drawn centred.
			strokeBuffer.getGraphics().setColor(0);
			strokeBuffer.getGraphics().drawRect(0, 0, strokeBuffer.getWidth(), strokeBuffer.getHeight());
			strokeBuffer.getGraphics().drawRect(1, 1, strokeBuffer.getWidth()-2, strokeBuffer.getHeight()-2);
			strokeBuffer.getGraphics().drawRect(1, 1, strokeBuffer.getWidth()-3, strokeBuffer.getHeight()-3);
			graphics.drawImage(strokeBuffer, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
		}finally {
			bufferLock.unlock();
		}
	}

	public void onSizeChanged(int w, int h) {
		super.onSizeChanged(w, h);
		// A size change asks for the frame image to be drawn again.
		needsRedraw = true;
	}

	public void onCommand(String cmd) {
		// mode rises with every command, including unknown ones, which ends the sample stroke in
		// reloadImages.
		mode++;
		if( "clear".equals(cmd) ) {
			start();
		}else if( "more".equals(cmd) ) {
			consumeTrial();
			paintMode++;
			// The stored value is written before reloadImages wraps it, so it can be out of range;
			// the wrap is applied only to the in-memory value.
			GameSettings2.instance.setValue("waterpaint", new Integer(paintMode));
			start();
		}else if( "less".equals(cmd) ) {
			consumeTrial();
			paintMode--;
			GameSettings2.instance.setValue("waterpaint", new Integer(paintMode));
			start();
		}
	}

	public void onShow() {
		super.onShow();
		// Stops the render thread, then releases and nulls all three images; they are built again
		// only by reloadImages.
		onPauseHook();
		releaseImage(strokeBuffer);
		strokeBuffer = null;
		try {
			releaseImage(sourceImage);
		}catch(Exception exc) {
			logLine("S2 "+exc);
		}
		sourceImage = null;
		if( frameImage != null ) {
			try {
				releaseImage(frameImage);
			}catch(Exception exc) {
				logLine("BS "+exc);
			}finally{
				frameImage = null;
			}
		}
	}
	
	public void refresh() {
		super.refresh();
		nextEnabled = true;
		showAddButton = true;
		showSubButton = true;
		showEraser = true;
		showExtra = false;
		needsRedraw = true;
		// Each refresh advances the picture by one and reloads it: a stored 2 shows picture 3.
		onCommand("more");
		onReadyHook();
		unlock((String) defaultValues.get("water"));
	}

	public void start( ) {
		reloadImages(false);
	}

	private Thread animThread = null;
	
	public void onPauseHook() {
		running = false;
	}
	

	public void onReadyHook() {
		// Every call starts a new RenderThread4 at maximum priority; onPauseHook stops it by
		// clearing running.
		running = true;
		animThread = new RenderThread4( this );
		animThread.setPriority( Thread.MAX_PRIORITY );
		animThread.start();
	}
	
	IntList touchTracker = new IntList();
	
	FrameTimer repaintTask = new FrameTimer("repaint()");

}
