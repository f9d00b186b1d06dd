/*
 * Shows a picture and its altered copy as two square boards, side by side in landscape and stacked
 * in portrait, and lets the player tap the spots that differ. start() reads the pair index saved
 * under "diffs", loads and scales both images and clears the found flags. drawContent sets the
 * board origins each frame and circles found spots on both boards, and pointerClickedAt uses those
 * same origins to map taps into board coordinates.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Spot-the-difference scene: two pictures are shown side by side and tapping finds the differing spots */
public class DifferenceScene extends PaintScreen {
	/** The name of the jpeg for the background paper for the board */
	public static String backgroundFile = "wood.jpg";

	public static String pictureNames[] = { "wp1", "wp2", "wp3" };

	/**
	 * Each row holds the spot polygons for the picture pair at the same index, in imageSize
	 * coordinates.
	 */
	public static Polygon[][] spotSets = {
			new Polygon[] { new Polygon(new int[] { 100, 100 }), new Polygon(new int[] { 300, 300 }) }, };

	/**
	 * Spot coordinates are given on this square; with boardSize 400 the scale is 0.5, so a spot at
	 * (100,100) lands at (50,50) on the board.
	 */
	public static int imageSize = 800;

	/** The repaint loop thread */
	private Thread thread = null;

	/** The timer for repaint signalling */
	FrameTimer repaintAction = new FrameTimer("repaint()");

	Random random = new Random();

	/** Plays the sound effects */
	SoundQueue recorder = new SoundQueue();

	int boardSize = 0;

	float scale = 1;

	Point leftOrigin = new Point();

	Image leftImage = null;

	Point rightOrigin = new Point();

	Image rightImage = null;

	int currentIndex = 0;

	int spotSize = 0;

	int gap = 5;

	boolean[] found = null;

	/** Sizes the boards to the screen and loads the current picture pair */
	public DifferenceScene() {
		super();
		setName("difference");
		timers.addElement(repaintAction);

		spotSize = Integer.valueOf((Integer) Resources.instance.get(10400002)).intValue();
		// The gap is at least 5 pixels and grows to a fifth of spotSize.
		gap = Math.max(gap, spotSize / 5);
		// For an 800-pixel longer side and spotSize 40: gap = 8 and boardSize = (800 - 80 - 8) / 2
		// = 356, which leaves spotSize of margin at each end.
		boardSize = (Math.max(getWidth(), getHeight()) - spotSize * 2 - gap) / 2;
		// The float cast keeps the division from truncating, since 356 / 800 in integers would be
		// 0.
		scale = (float) boardSize / imageSize;

		// start() scales the images to boardSize, so it must run after boardSize is set.
		start();
	}

	/**
	 * Nine round rects at every offset from -1 to +1 on each axis give a three-pixel-thick circle
	 * outline.
	 */
	private void drawSpot(ClippedGraphics tgraphics, int x, int y, int size) {
		tgraphics.drawRoundRect(x, y, size, size, size, size);
		tgraphics.drawRoundRect(x + 1, y, size, size, size, size);
		tgraphics.drawRoundRect(x, y + 1, size, size, size, size);
		tgraphics.drawRoundRect(x + 1, y + 1, size, size, size, size);

		tgraphics.drawRoundRect(x - 1, y, size, size, size, size);
		tgraphics.drawRoundRect(x, y - 1, size, size, size, size);
		tgraphics.drawRoundRect(x - 1, y - 1, size, size, size, size);
		tgraphics.drawRoundRect(x + 1, y - 1, size, size, size, size);
		tgraphics.drawRoundRect(x - 1, y + 1, size, size, size, size);
	}

	@Override
	protected void drawContent(ClippedGraphics tg) {
		tg.setClipRegion(new Rect3(0, 0, getWidth(), getHeight()));
		tg.setClip(0, 0, getWidth(), getHeight());
		if (frameImage != null) {
			drawFullImage(frameImage, tg);
		}

		if (leftImage != null) {
			// The origins are recomputed on each draw.
			if (getWidth() > getHeight()) {
				// Landscape example: 800x480 with boardSize 356 and gap 8 gives left (40,62) and
				// right (404,62).
				leftOrigin.posX = (getWidth() - boardSize * 2 - gap) / 2;
				leftOrigin.posY = (getHeight() - boardSize) / 2;

				rightOrigin.posX = leftOrigin.posX + boardSize + gap;
				rightOrigin.posY = leftOrigin.posY;
			}
			else {
				leftOrigin.posX = (getWidth() - boardSize) / 2;
				leftOrigin.posY = (getHeight() - boardSize * 2 - gap) / 2;

				rightOrigin.posX = leftOrigin.posX;
				rightOrigin.posY = leftOrigin.posY + boardSize + gap;
			}

			tg.drawImage(leftImage, leftOrigin.posX, leftOrigin.posY, Graphics.TOP | Graphics.LEFT);
			tg.drawImage(rightImage, rightOrigin.posX, rightOrigin.posY, Graphics.TOP | Graphics.LEFT);

			Polygon[] sp = spotSets[currentIndex];
			for (int i = 0; i < sp.length; i++) {
				if (found[i]) {
					Polygon p = sp[i].copy().scale(scale);
					tg.setColor(0x00ff0000);
					Rect3 b = p.getBounds(0);
					// Centers a circle of diameter spotSize/2 on the middle of the spot's bounds,
					// at the same offset on both boards.
					drawSpot(tg, leftOrigin.posX + b.left + b.width / 2 - spotSize / 4, leftOrigin.posY + b.top + b.height / 2 - spotSize / 4, spotSize / 2);
					drawSpot(tg, rightOrigin.posX + b.left + b.width / 2 - spotSize / 4, rightOrigin.posY + b.top + b.height / 2 - spotSize / 4, spotSize / 2);
				}
			}
		}
	}

	/** Switches to the previous or next picture pair */
	@Override
	public void onCommand(String cmd) {
		// From index 0 with three pictures, "less" wraps to 2, and "more" from 2 wraps to 0;
		// start() then reloads the pair and clears the found flags.
		if ("less".equals(cmd)) {
			currentIndex--;
			if (currentIndex < 0)
				currentIndex = pictureNames.length - 1;
			GameSettings2.instance.setValue("diffs", new Integer(currentIndex));
			start();
		}
		else if ("more".equals(cmd)) {
			currentIndex++;
			if (currentIndex >= pictureNames.length)
				currentIndex = 0;
			GameSettings2.instance.setValue("diffs", new Integer(currentIndex));
			start();
		}
	}

	@Override
	protected boolean pointerClickedAt(int x, int y) {
		if (super.pointerClickedAt(x, y)) {
			return true;
		}

		boolean inside = false;
		int ix = 0, iy = 0;
		// Strict comparisons, so taps on a board's edge pixel do not count; ix and iy become
		// board-local.
		if (x > leftOrigin.posX && x < leftOrigin.posX + boardSize) {
			if (y > leftOrigin.posY && y < leftOrigin.posY + boardSize) {
				ix = x - leftOrigin.posX;
				iy = y - leftOrigin.posY;
				inside = true;
			}
		}
		if (x > rightOrigin.posX && x < rightOrigin.posX + boardSize) {
			if (y > rightOrigin.posY && y < rightOrigin.posY + boardSize) {
				ix = x - rightOrigin.posX;
				iy = y - rightOrigin.posY;
				inside = true;
			}
		}

		if (inside) {
			Polygon[] sp = spotSets[currentIndex];
			for (int i = 0; i < sp.length; i++) {
				Polygon p = sp[i].copy().scale(scale);
				// Only the first unfound spot hit is marked per tap; the tolerance with spotSize
				// 40 is 26 pixels.
				if (found[i] == false) {
					if (p.containsPoint(ix, iy) || p.nearPoint(ix, iy, spotSize * 2 / 3)) {
						found[i] = true;
						recorder.enqueue(PaintScreen.soundFolder + "/" + "matched" + PaintScreen.oggExtension);
						break;
					}
				}
			}

			// The win screen is posted only when every flag in found is set.
			boolean allDone = true;
			for (int i = 0; i < found.length; i++) {
				if (found[i] == false) {
					allDone = false;
					break;
				}
			}

			if (allDone) {
				postCommand(new MatchAllScreen(this));
			}

			return true;
		}
		// Taps outside both boards are also reported as handled.
		return true;
	}

	@Override
	public void onShow() {
		super.onShow();
		if (frameImage != null) {
			try {
				PaintScreen.releaseImage(frameImage);
			}
			catch (Exception e) {
				logLine("BS " + e);
			}
			finally {
				// Nulling the background makes refresh() load it again.
				frameImage = null;
			}
		}
		
		if (leftImage != null) {
			releaseImage(leftImage);
		}
		
		if (rightImage != null) {
			releaseImage(rightImage);
		}
		
		onPauseHook();
	}

	/** Loads the background, resets the pictures and starts the repaint loop */
	@Override
	public void refresh() {
		super.refresh();
		if (frameImage == null) {
			try {
				this.frameImage = loadImage2(getMaxKey() + themePath + "/" + backgroundFile);
			}
			catch (Exception e) {
				logLine("BS " + e);
			}
		}

		// Clears queued sounds before the pair is reloaded.
		recorder.reset();

		start();
		
		nextEnabled = true;
		showAddButton = true;
		showSubButton = true;
		showEraser = false;
		showExtra = false;
		starsEnabled = false;

		needsRedraw = true;
		onReadyHook();
		
		// Unlocks the entry stored under "diffs" in the default values.
		PaintScreen.unlock((String) PaintScreen.defaultValues.get("diffs"));
	}

	/** Starts the repaint loop thread */
	@Override
	public void onReadyHook() {
		// running is set before the thread starts so its loop sees it; each call starts a new
		// thread.
		this.running = true;
		this.thread = new RepaintLoopThread(this);
		thread.setPriority(Thread.MAX_PRIORITY);
		thread.start();
	}

	@Override
	public void start() {
		Integer cIndex = (Integer) GameSettings2.instance.getValue("diffs");
		// A missing saved index falls back to the first pair.
		if (cIndex == null)
			cIndex = new Integer(0);
		currentIndex = cIndex.intValue();
		if (currentIndex >= pictureNames.length)
			currentIndex = 0;
		GameSettings2.instance.setValue("diffs", cIndex);

		try {
			leftImage = loadImage2(themePath + "/" + pictureNames[currentIndex] + ".jpg");
			TFile.scale(leftImage, boardSize, boardSize);
			rightImage = loadImage2(themePath + "/" + pictureNames[currentIndex] + "_diff.jpg");
			TFile.scale(rightImage, boardSize, boardSize);
		}
		catch (Exception e) {
			// A failed load only prints the trace; the found flags are still reset below.
			e.printStackTrace();
		}

		// One flag per spot of the current pair, all cleared.
		found = new boolean[spotSets[currentIndex].length];
		for (int i = 0; i < found.length; i++) {
			found[i] = false;
		}
	}
}
