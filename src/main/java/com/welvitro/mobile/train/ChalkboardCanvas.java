/*
 * A finger-drawing chalkboard screen: each drag stamps frames of a scaled chalk sprite along the
 * line from that pointer's last point onto a square off-screen board image, which drawContent
 * centres on screen. start() rebuilds the board and chalk images, clears every stroke, picks a
 * caption mode from the stored chalk type (only when paidLevel is above 5) and paints the first
 * caption through drawLabel. The "more" and "less" commands wipe the board and step the caption,
 * while "stars" cycles the stored chalk type and restarts. onReadyHook sets running and starts a
 * RenderThread; onPauseHook clears running.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ChalkboardCanvas extends PaintScreen {

	/**
	 * Both set in start() to the larger of the screen's width and height, so the board is square
	 * and covers the screen in either orientation.
	 */
	private int boardWidth;
	private int boardHeight;

	private Image boardImage;
	/**
	 * Strip of 10 chalk frames side by side, scaled in start() to chalkSize*10 by chalkSize
	 * pixels.
	 */
	private Image chalkImage;
	private Thread animThread = null;

	FrameTimer repaintCommand = new FrameTimer("repaint()");

	/**
	 * Which of the 10 chalk frames the next drag segment stamps; cycles 0 to 9.
	 */
	private int frameIndex = 0;
	private int chalkSize = 20;

	/**
	 * Drag segments drawn since drawLabel or start last reset it; the achievement fires when it
	 * reaches exactly 20.
	 */
	private int strokeCount = 0;

	/**
	 * Last board point of each active stroke, indexed by order (pointer id); null means the next drag
	 * starts a new stroke.
	 */
	private Point[] strokes = new Point[256];

	private int digitCounter = 0;

	private AlphabetCycler symbolSource = new AlphabetCycler();

	/**
	 * Caption mode: 1 steps digits, 2 and 3 step letters from symbolSource (loaded with true and
	 * false respectively), and any other value shows no caption.
	 */
	private int mode2 = 0;

	private boolean pending = false;

	public ChalkboardCanvas() {
		setName("chalk");

		timers.addElement(repaintCommand);

		if (GameCanvas2.instance.getWidth() * GameCanvas2.instance.getHeight() <= 240 * 640) {
			chalkSize = 15;
		} else if (GameCanvas2.instance.getWidth() * GameCanvas2.instance.getHeight() <= 409920) {
			chalkSize = 20;
		} else {
			chalkSize = 30;
		}

		// This replaces the area-based size chosen above: 20 pixels at 240 dpi, so a 480 dpi
		// screen gives 40.
		chalkSize = TFile.getMetrics().densityDpi * 20 / 240;

		// Must follow the size choice, because start() scales the chalk strip by chalkSize.
		start();
	}

	/**
	 * Draws the text at the eight one-pixel offsets around (x, y) in the current colour, leaving
	 * an outline that the caller fills by drawing once more at (x, y) in another colour.
	 */
	private void drawOutlined(Graphics gm, final String text, final int x,
			final int y) {
		gm.drawString(text, x - 1, y - 1, Graphics.LEFT | Graphics.TOP);
		gm.drawString(text, x - 1, y, Graphics.LEFT | Graphics.TOP);
		gm.drawString(text, x - 1, y + 1, Graphics.LEFT | Graphics.TOP);

		gm.drawString(text, x + 1, y - 1, Graphics.LEFT | Graphics.TOP);
		gm.drawString(text, x + 1, y, Graphics.LEFT | Graphics.TOP);
		gm.drawString(text, x + 1, y + 1, Graphics.LEFT | Graphics.TOP);

		gm.drawString(text, x, y - 1, Graphics.LEFT | Graphics.TOP);
		gm.drawString(text, x, y + 1, Graphics.LEFT | Graphics.TOP);

	}

	/**
	 * Wipes the board to black, which also erases every stroke, then in modes 1 to 3 steps the
	 * caption forward or back and draws it centred on the board.
	 */
	public void drawLabel(Graphics g, boolean increment) {
		strokeCount = 0;
		g.setColor(0x000000);

		g.fillRect(0, 0, boardImage.getWidth(), boardImage.getHeight());

		String caption = null;
		if (mode2 == 1) {
			// The caption shows the digit after it steps, so "more" after 3 shows 4 and "less" then
			// shows 3 again; digits wrap between 0 and 9.
			if (increment) {
				digitCounter++;
				if (digitCounter > 9) {
					digitCounter = 0;
				}
			} else {
				digitCounter--;
				if (digitCounter < 0) {
					digitCounter = 9;
				}
			}
			caption = "" + digitCounter;
		}

		if (mode2 == 2) {
			if (increment) {
				caption = symbolSource.nextLetter();
			} else {
				caption = symbolSource.previousLetter();
			}
		}

		if (mode2 == 3) {
			if (increment) {
				caption = symbolSource.nextLetter();
			} else {
				caption = symbolSource.previousLetter();
			}
		}

		if (caption != null) {

			// Caption box is four fifths of the smaller screen side; a 480 by 800 screen gives 384
			// pixels.
			int ts = Math.min(getWidth(), getHeight()) * 4 / 5;
			Font f = TFile.getFont2(caption, ts, ts, 4096);
			g.setFont(f);
			int size = f.stringWidth(caption);
			int fontHeight = f.getHeight();

			g.setColor(0xFEFEFE);
			// boardWidth is used for both coordinates because the board is square, so this centres
			// the text on the board.
			drawOutlined(g, caption, boardWidth / 2 - size / 2, boardWidth / 2
					- fontHeight / 2);

			g.setColor(0xFF050505);
			g.drawString(caption, boardWidth / 2 - size / 2, boardWidth / 2
					- fontHeight / 2, Graphics.LEFT | Graphics.TOP);

		}

	}

	@Override
	protected void drawContent(ClippedGraphics g) {
		g.setClipRegion(new Rect3(0, 0, getWidth(), getHeight()));
		g.setClip(0, 0, getWidth(), getHeight());
		g.drawImage(boardImage, getWidth() / 2, getHeight() / 2, Graphics.VCENTER
				| Graphics.HCENTER);
		// The title's top edge sits at half of what remains when four fifths of the font height is
		// taken from the value looked up under this key.
		int id = ((Integer) Resources.table.lookup(10400002)).intValue();
		g.setFont(Fonts.proportionalLarge);
		g.setColor(0xFEFEFE);
		g.drawString("ABC", getWidth() / 2,
				(id - (g.getFont().getHeight() * 4 / 5)) / 2,
				Graphics.HCENTER | Graphics.TOP);
	}

	/**
	 * Maps the stored chalk type to the pen label: null or 0 gives ":-)", 1 "123", 2 "ABC" and
	 * anything else "abc".
	 */
	@Override
	public void prepareShow() {
		Integer i = (Integer) GameSettings2.instance
				.getValue(GameSettings2.chalkTypeKey);
		if (i == null || i.intValue() == 0) {
			penLabel = ":-)";
		} else if (i.intValue() == 1) {
			penLabel = "123";
		} else if (i.intValue() == 2) {
			penLabel = "ABC";
		} else {
			penLabel = "abc";
		}
	}

	@Override
	public String[] getExtraLabels() {
		// Same order as the chalk type values that prepareShow maps.
		return new String[] { ":-)", "123", "ABC", "abc" };
	}

	@Override
	public void onSizeChanged(int w, int h) {
		super.onSizeChanged(w, h);
		needsRedraw = true;
	}

	/**
	 * The "stars" cycle goes null or 0, then 1, 2, 3 and back to 0, then restarts the board in the
	 * new mode; "less" and "more" are checked in a separate chain.
	 */
	@Override
	public void onCommand(String action) {
		if ("clear".equals(action)) {
			start();
		} else if ("camera".equals(action)) {
			saveScreenshot(boardImage, "Blackboard");
		} else if ("stars".equals(action)) {
			Integer i = (Integer) GameSettings2.instance
					.getValue(GameSettings2.chalkTypeKey);
			Integer ni = null;
			if (i == null || i.intValue() == 0) {
				ni = new Integer(1);
			} else if (i.intValue() == 1) {
				ni = new Integer(2);
			} else if (i.intValue() == 2) {
				ni = new Integer(3);
			} else {
				ni = new Integer(0);
			}
			GameSettings2.instance.setValue(GameSettings2.chalkTypeKey, ni);
			prepareShow();
			start();
		}
		if ("less".equals(action)) {
			drawLabel(boardImage.getGraphics(), false);
		} else if ("more".equals(action)) {
			drawLabel(boardImage.getGraphics(), true);
		}
	}

	@Override
	protected boolean pointerClickedAt(int x, int y) {
		// When the base class does not consume the tap, it is drawn as a drag at that point and
		// the stroke is then ended, so the next drag starts its own stroke.
		boolean b = super.pointerClickedAt(x, y);
		if (!b) {
			pointerDragged(x, y, 0, 0);
			strokes[order] = null;
		}
		return true;
	}

	@Override
	protected void pointerDragDropped(int x3, int y3, int x2, int y2) {
		super.pointerDragDropped(x3, y3, x2, y2);
		strokes[order] = null;
	}

	/**
	 * Leaves both images null, so start() has to run again before anything that draws into
	 * boardImage.
	 */
	@Override
	public void onShow() {
		super.onShow();
		onPauseHook();

		releaseImage(boardImage);
		boardImage = null;
		releaseImage(chalkImage);
		chalkImage = null;
	}

	@Override
	public void refresh() {
		super.refresh();

		needsRedraw = true;
		// Wipes the board and shows the next caption.
		onCommand("more");
		nextEnabled = true;
		showAddButton = false;
		showEraser = true;
		showExtra = false;

		if (paidLevel > 5) {
			starsEnabled = true;
		}

		if (paidLevel > 5) {
			hasCamera = true;
		}

		if (paidLevel > 5) {
			nextEnabled = true;
			showAddButton = true;
			showSubButton = true;
		}

		onReadyHook();

		unlock((String) defaultValues.get("blackboard"));
	}

	@Override
	protected void pointerDragged(int x2, int y2, int reserved2, int reserved3) {
		// The board is centred over the screen, so touches are shifted by half the size
		// difference; for a 480 by 800 screen with an 800 board, offX is 160 and a touch at x 10
		// lands on board x 170.
		int offX = (boardWidth - getWidth()) / 2;
		int offY = (boardHeight - getHeight()) / 2;

		int px = offX + x2;
		int py = offY + y2;

		// Points on or beyond the board edge are ignored and do not move the stroke's last point.
		if (px <= 0 || py <= 0 || px >= boardWidth || py >= boardHeight) {
			return;
		}

		// The first point of a stroke becomes its anchor, so this segment has zero length.
		if (strokes[order] == null) {
			strokes[order] = new Point(px, py);
		}

		frameIndex++;
		if (frameIndex >= 10) {
			frameIndex = 0;
		}
		LineWalker lw = new LineWalker();
		lw.setLine(strokes[order].posX, strokes[order].posY, px, py);

		// Consumes the first line point unstamped; it is the point where the previous segment
		// ended.
		lw.advance();
		lw.getX();
		lw.getY();
		// Left edge of the chosen frame inside the chalk strip; frame 3 at size 20 starts at x 60.
		int xOff = frameIndex * chalkSize;
		try {
			// stamp the chalk sprite on every third point of the line
			while (lw.advance()) {
				// If the line runs out partway through a group of three, the remaining points are
				// not stamped.
				if (!lw.advance()) {
					break;
				}
				if (!lw.advance()) {
					break;
				}
				int x = lw.getX();
				int y = lw.getY();

				boardImage.getGraphics().drawRegion(chalkImage, xOff, 0,
						chalkSize, chalkSize, 0, x, y,
						Graphics.VCENTER | Graphics.HCENTER);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// The end of this segment becomes the start of the next one for the same pointer.
		strokes[order].posX = px;
		strokes[order].posY = py;
		strokeCount++;

		if (strokeCount == 20) {
			PaintScreen.incrementAchievement((String) defaultValues.get("blackboardI"), 1, 30);
		}
	}

	@Override
	public void onPauseHook() {
		running = false;
	}

	@Override
	public void onReadyHook() {
		running = true;

		animThread = new RenderThread(this);
		animThread.setPriority(Thread.MAX_PRIORITY);
		animThread.start();
	}

	@Override
	protected void pointerPressed(int x, int y) {
	}

	@Override
	protected void pointerReleased(int x, int y) {
		// Ends the stroke so the next drag does not join onto it.
		strokes[order] = null;
	}

	@Override
	public void start() {

		try {
			strokeCount = 0;
			((Integer) Resources.table.lookup(10400002)).intValue();
			((Integer) Resources.table.lookup(10400001)).intValue();

			getDefaultKey();

			try {

				// The old images are released before new ones are created, so repeated clears do
				// not keep the old bitmaps.
				boardHeight = boardWidth = Math.max(getWidth(), getHeight());
				if (boardImage != null) {
					releaseImage(chalkImage);
					releaseImage(boardImage);
				}
				boardImage = Image.createImage(boardWidth, boardHeight);

				chalkImage = loadImage2(themePath + "/chalk.png");
				TFile.scale(chalkImage, chalkSize * 10, chalkSize);

				Graphics g = boardImage.getGraphics();

				g.setColor(0x0);
				g.fillRect(0, 0, boardImage.getWidth(), boardImage.getHeight());

			} catch (Exception e) {
				e.printStackTrace();
			}

			// Forgets every pointer's last point so no stroke continues across a clear.
			for (int i = 0; i < strokes.length; i++) {
				strokes[i] = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Without paidLevel above 5 the mode is always 0, so no caption is drawn.
		if (paidLevel > 5) {
			Integer i = (Integer) GameSettings2.instance
					.getValue(GameSettings2.chalkTypeKey);
			if (i == null) {
				mode2 = 0;
				nextEnabled = false;
				showAddButton = false;
				showSubButton = false;
			} else {
				mode2 = i.intValue();
				if (mode2 == 1) {
					digitCounter = 9;
					nextEnabled = true;
					showAddButton = true;
					showSubButton = true;
				} else if (mode2 == 2) {
					symbolSource.loadAlphabet(true);
					nextEnabled = true;
					showAddButton = true;
					showSubButton = true;
				} else if (mode2 == 3) {
					symbolSource.loadAlphabet(false);
					nextEnabled = true;
					showAddButton = true;
					showSubButton = true;
				}
			}
		} else {
			mode2 = 0;
		}
		// Paints the board black and shows the first caption; in digit mode the counter wraps from
		// 9 and this shows 0.
		drawLabel(boardImage.getGraphics(), true);
	}

}
