/*
 * Runs a picture puzzle whose image is cut into an N×N grid of pieces that the player drags back
 * onto their home cells. start() loads the picture for the current level, sizes the per-piece
 * arrays and paints a tinted board into boardBuffer: rectangular cells in displayMode 0, or jigsaw
 * outlines from BoardBuilder in displayMode 1. Because start() leaves every piece position at
 * zero, the next layoutContent() places the board and deals the pieces out shuffled. The pointer
 * handlers pick, drag and drop pieces; a correct drop stamps the piece into boardBuffer and marks
 * it inactive. When no piece is active, a WinScreen is posted.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PuzzleScreen extends BaseScreen {

	/**
	 * Labels for the grid sizes from 2x2 up to 6x6.
	 */
	@Override
	public String[] getExtraLabels() {
		return new String[] { "2x2", "3x3", "4x4", "5x5", "6x6" };
	}

	private Image pieceImage;
	public static String[] pageImageNames = new String[] { "wp1", "wp2", "wp3", "wp4",
			"wp5", "wp6", "wp7", "wp8", "wp9", "wp10" };
	public static String backgroundFile = "wood.jpg";

	/**
	 * Offscreen image the size of the puzzle picture: the tinted background plus every piece
	 * already placed, drawn each frame under the pieces still loose.
	 */
	private Image boardBuffer;

	public PuzzleScreen() {
		setName("puzzle");
		customizeEnabled = false;
		// The field initializer for repaintCommand has already run at this point, so a non-null
		// timer is registered.
		timers.addElement(repaintCommand);

		// customizeEnabled is cleared first so that loadCustomizeItems decides it; the saved level
		// is restored only when customization stays off.
		loadCustomizeItems("puzzle");
		if (!customizeEnabled) {
			Integer level = (Integer) GameSettings2.instance.getValue("puzzle");
			if (level != null)
				levelIndex = level.intValue();
		}
	}

	FrameTimer repaintCommand = new FrameTimer("repaint()");
	/**
	 * Per-pointer drag state, indexed by the inherited order value: whether a piece is held, which
	 * piece, and where the grab point sits inside it.
	 */
	private boolean[] pointerHeld = new boolean[256];
	private int[] pointerPiece = new int[256];
	private Point[] pointerOffset = new Point[256];

	private int levelIndex = 4;
	private int[] scratchPositions = new int[0];
	private int columns = 3;
	private int rows = 3;
	private int moveCounter = 0;
	/**
	 * Last move number at which each piece was pressed; a higher value draws later, so it appears
	 * on top.
	 */
	private int[] pieceStamp = new int[25];
	/**
	 * Current screen position, home offset inside the picture, and whether the piece is still
	 * loose, one entry per piece.
	 */
	private Point[] piecePosition = new Point[25];
	private Point[] pieceHome = new Point[25];
	private boolean[] pieceActive = new boolean[25];
	private Rect3 boardBounds = new Rect3();
	/**
	 * 0 draws rectangular tiles, 1 draws jigsaw-shaped pieces from the BoardBuilder output.
	 */
	public static int displayMode = 1;
	
	@Override
	protected void drawContent(ClippedGraphics g) {
		g.setClipRegion(new Rect3(0, 0, getWidth(), getHeight()));
		g.setClip(0, 0, getWidth(), getHeight());

		if (frameImage != null && pieceImage != null) {
			if (needsRedraw) {
				drawFullImage(frameImage, g);
				needsRedraw = true;
			}

			g.drawImage(boardBuffer, boardBounds.left, boardBounds.top,
					Graphics.TOP | Graphics.LEFT);

			Vector q = new Vector();

			// Each entry pairs a piece's stamp (posX) with its index (posY) so the pair can be
			// sorted by stamp.
			for (int i = 0; i < pieceStamp.length; i++) {
				q.addElement(new Point(pieceStamp[i], i));
			}

			// order pieces by stamp so the most recently touched is drawn last
			for (int i = 0; i < pieceStamp.length - 1; i++) {
				Point p1 = (Point) q.elementAt(i);
				Point p2 = (Point) q.elementAt(i + 1);

				if (p1.posX > p2.posX) {
					Point temp = new Point(p1.posX, p1.posY);
					p1.posX = p2.posX;
					p1.posY = p2.posY;
					p2.posX = temp.posX;
					p2.posY = temp.posY;
					// Adjacent-swap sort: after a swap, i becomes -1 so the loop increment
					// restarts the pass at 0, and it ends only after one full pass without a swap,
					// in ascending stamp order.
					i = -1;
				}
			}

			// Integer cell size, e.g. a 240-pixel board at 7 columns gives 34.
			int width = boardBounds.width / columns;
			int height = boardBounds.height / rows;

			for (int i = 0; i < q.size(); i++) {
				int i1 = ((Point) q.elementAt(i)).posY;
				if (pieceActive[i1] == true) {
					if (displayMode == 0) {
						// Mode 0 fills the cell near-white, then clips one pixel inside it and
						// shifts the whole picture by the home offset, so only this piece's region
						// shows, framed by a one-pixel border.
						g.setClip(piecePosition[i1].posX, piecePosition[i1].posY,
								width, height);
						g.setColor(0xFEFEFE);
						g.fillRect(piecePosition[i1].posX, piecePosition[i1].posY,
								width, height);
						g.setClip(piecePosition[i1].posX + 1,
								piecePosition[i1].posY + 1, width - 2, height - 2);
						g.drawImage(pieceImage, piecePosition[i1].posX
								- pieceHome[i1].posX, piecePosition[i1].posY
								- pieceHome[i1].posY, Graphics.TOP | Graphics.LEFT);
					} else if (displayMode == 1) {
						// With rows equal to columns, dividing and taking the remainder by rows
						// gives the grid row and column of the piece.
						int row = i1 / rows;
						int col = i1 % rows;
						// The jigsaw picture puts 2*score pixels of padding per column and per
						// row, so the clip is widened for the knobs and the source offset skips
						// col*2*score and row*2*score.
						g.setClip(piecePosition[i1].posX, piecePosition[i1].posY,
								width + jigsaw.score * 2, height + jigsaw.score * 2);
						g.drawImage(pieceImage, piecePosition[i1].posX
								- (pieceHome[i1].posX + col * 2 * jigsaw.score),
								piecePosition[i1].posY
										- (pieceHome[i1].posY + row * 2 * jigsaw.score),
								Graphics.TOP | Graphics.LEFT);
					}
				}
			}
		}

		g.setClip(0, 0, getWidth(), getHeight());
	}

	@Override
	public void layoutContent() {
		// Margins come from resource entries; the right margin keeps the board off the screen
		// edge.
		int xRightMargin = (Integer) Resources.instance.getValue(10400002);
		int yTopMargin = (Integer) Resources.instance.getValue(10400001);

		// In landscape the board sits at the right and is centred vertically. In portrait it moves
		// further left, stays at least 5 pixels in, is pushed right by one and a half knob sizes
		// in jigsaw mode, and sits 5 pixels above the bottom.
		if (getWidth() > getHeight()) {
			boardBounds.left = getWidth() - boardBounds.width - xRightMargin;
			boardBounds.top = (getHeight() - boardBounds.height) / 2;
		} else {
			boardBounds.left = getWidth() - boardBounds.width  - xRightMargin * 3 / 2;
			if (boardBounds.left < 5)
				boardBounds.left = 5;
			if (displayMode == 1 && jigsaw != null && boardBounds.left < jigsaw.score)
				boardBounds.left = jigsaw.score * 3 / 2;
			boardBounds.top = getHeight() - boardBounds.height - 5;
		}

		// A zero first x-position means the pieces have not been laid out yet; start() and
		// onSizeChanged both leave it at zero, and laid-out positions include a gutter offset.
		if (piecePosition[0].posX == 0) {

			int width = boardBounds.width / columns;
			int height = boardBounds.height / rows;

			// Five-pixel gaps between pieces, narrowed to two for grids larger than 3x3 so they
			// fit.
			int xGutter = 5;
			int yGutter = 5;

			if (columns > 3) {
				xGutter = 2;
				yGutter = 2;
			}
			// compute the piece position given the row/col
			for (int r = 0; r < rows; r++) {
				for (int c = 0; c < columns; c++) {
					// Row-major piece index, valid because rows equals columns: in 3x3, r=1 and
					// c=2 give piece 5.
					int piece = r * rows + c;

					// In portrait the pieces are centred horizontally. Otherwise they start at the
					// left edge: with width 80 and gutter 5, column 2 lands at 160+10+5=175.
					piecePosition[piece].posX = (getHeight() > getWidth() ? ((getWidth() - (columns * width)) / 2) : 0) + (width * c) + c
							* xGutter + xGutter;
					
					piecePosition[piece].posY = (height * r) + r * yGutter
							+ yGutter + yTopMargin;

					pieceHome[piece].posX = c * width;
					pieceHome[piece].posY = r * height;
				}
			}

			// randomly swap pieces
			for (int i = 0; i < columns * rows; i++) {
				// Draws indices until shuffleOrder holds each of 0..n-1 exactly once; a repeated
				// draw is rejected by stepping i back and drawing again.
				int toSwap = Math.abs(random.nextInt(columns * rows));

				// check for dupes
				boolean dupe = false;
				for (int d = 0; d < i; d++) {
					if (shuffleOrder[d] == toSwap)
						dupe = true;
				}

				if (!dupe)
					shuffleOrder[i] = toSwap;
				else
					i--;
			}

			// Swaps position i with position shuffleOrder[i], so the pieces keep the set of grid
			// slots but the slots are scrambled.
			for (int i = 0; i < columns * rows; i++) {
				int x = piecePosition[i].posX;
				int y = piecePosition[i].posY;

				piecePosition[i].posX = piecePosition[shuffleOrder[i]].posX;
				piecePosition[i].posY = piecePosition[shuffleOrder[i]].posY;

				piecePosition[shuffleOrder[i]].posX = x;
				piecePosition[shuffleOrder[i]].posY = y;
			}

		}
	}

	private int[] shuffleOrder = new int[25];
	SoundQueue mr = new SoundQueue();

	@Override
	public void prepareShow() {
		Integer i = (Integer) GameSettings2.instance
				.getValue(GameSettings2.puzzleSideKey);
		// Builds the grid label from the saved side length, e.g. 4 gives "4x4".
		penLabel = i.intValue() + "x" + i.intValue();
	}

	@Override
	public void onSizeChanged(int w, int h) {
		super.onSizeChanged(w, h);

		// Zeroing the first x-position makes the next layoutContent() lay out and reshuffle the
		// pieces for the new screen size.
		if (piecePosition != null)
			piecePosition[0].posX = 0;
	}

	@Override
	public void onCommand(String commandName) {
		// less and more step the picture index, save it and rebuild through start(), which wraps
		// an index that falls out of range.
		if ("less".equals(commandName)) {
			levelIndex--;
			GameSettings2.instance.setValue("puzzle", new Integer(levelIndex));
			start();
		} else if ("more".equals(commandName)) {
			levelIndex++;
			GameSettings2.instance.setValue("puzzle", new Integer(levelIndex));
			start();
		} else if ("stars".equals(commandName)) {
			Integer i = (Integer) GameSettings2.instance
					.getValue(GameSettings2.puzzleSideKey);
			// Cycles the side length through 2 to 7: 7 wraps to 2, and a missing setting also
			// starts at 2.
			if (i != null && i.intValue() < 7)
				i = new Integer(i.intValue() + 1);
			else
				i = new Integer(2);
			GameSettings2.instance.setValue(GameSettings2.puzzleSideKey, i);
			prepareShow();
			start();
		}
	}

	@Override
	protected void pointerDragDropped(int x, int y, int mx, int my) {
		super.pointerDragDropped(x, y, mx, my);
	}

	@Override
	public void onShow() {
		super.onShow();

		// Clears running to stop the tick thread, then releases all three images; refresh()
		// reloads the frame and start() reloads the picture.
		onPauseHook();

		releaseImage(boardBuffer);
		boardBuffer = null;

		releaseImage(pieceImage);
		pieceImage = null;

		if (frameImage != null) {
			try {
				releaseImage(frameImage);
			} catch (Exception ex) {
				logLine("BS " + ex);
			} finally {
				frameImage = null;
			}
		}
	}

	@Override
	public void refresh() {
		super.refresh();

		Integer iColumns = (Integer) GameSettings2.instance
				.getValue(GameSettings2.puzzleSideKey);
		columns = iColumns.intValue();
		rows = columns;

		// The background frame loads only once and is kept until onShow releases it.
		if (frameImage == null) {
			try {
				frameImage = loadImage2(getMaxKey()
						+ themePath + "/" + backgroundFile);
			} catch (Exception e) {
				logLine("BS " + e);
			}
		}
		mr.reset();
		nextEnabled = true;
		showAddButton = true;
		showSubButton = true;
		showEraser = false;
		showExtra = false;
		starsEnabled = true;

		// Goes through the more command, so each refresh advances to the next picture and runs
		// start() before the tick thread starts.
		onCommand("more");
		onReadyHook();

		BaseScreen.unlock((String) defaultValues.get("puzzle"));
	}

	@Override
	protected void pointerDragged(int x, int y, int mx, int my) {
		// order selects the drag slot of the pointer that caused this event.
		int pp = order;

		if (pointerHeld[pp] == true) {
			int width = boardBounds.width / columns;
			int height = boardBounds.height / rows;

			if (displayMode == 0) {
				// Each axis moves only when the piece stays strictly inside the screen; an
				// out-of-range axis keeps its last value while the other axis still follows.
				if (x - pointerOffset[pp].posX > 0 && width + (x - pointerOffset[pp].posX) < getWidth())
					piecePosition[pointerPiece[pp]].posX = (x - pointerOffset[pp].posX);
				if (y - pointerOffset[pp].posY > 0 && y - pointerOffset[pp].posY + height < getHeight())
					piecePosition[pointerPiece[pp]].posY = y
							- pointerOffset[pp].posY;
			} else if (displayMode == 1) {
				if (x - pointerOffset[pp].posX > 0 && width + (x - pointerOffset[pp].posX) < getWidth())
					piecePosition[pointerPiece[pp]].posX = (x - pointerOffset[pp].posX);
				if (y - pointerOffset[pp].posY > 0 && y - pointerOffset[pp].posY + height < getHeight())
					piecePosition[pointerPiece[pp]].posY = y
							- pointerOffset[pp].posY;

			}
		}
	}

	@Override
	public void onPauseHook() {
		running = false;
	}

	private Thread thread = null;

	@Override
	public void onReadyHook() {
		// Sets running before starting the tick thread; onPauseHook clears it again.
		running = true;
		thread = new FrameTickThread(this);
		thread.setPriority(Thread.MAX_PRIORITY);
		thread.start();
	}
	
	@Override
	protected void pointerPressed(int x, int y) {
		// Each press gets a new move number; it becomes the stamp of the grabbed piece, lifting it
		// above all others.
		moveCounter++;

		Vector q = new Vector();

		if (displayMode == 0) {
			int width = boardBounds.width / columns;
			int height = boardBounds.height / rows;

			for (int i = 0; i < columns * rows; i++) {
				if (x >= piecePosition[i].posX && y >= piecePosition[i].posY && x <= piecePosition[i].posX + width - 0
					&& y <= piecePosition[i].posY + height - 0
					&& pieceActive[i] == true) {
					q.addElement(new Integer(i));
				}
			}
		} else if (displayMode == 1 && jigsaw != null) {
			int width = boardBounds.width / columns;
			// Jigsaw hit boxes are shifted by one knob size, covering positions from pos+score to
			// pos+width+score, the body of the piece inside its padded image.
			width += jigsaw.score;

			int height = boardBounds.height / rows;
			height += jigsaw.score;

			for (int i = 0; i < columns * rows; i++) {
				if (x >= piecePosition[i].posX + jigsaw.score
					&& y >= piecePosition[i].posY + jigsaw.score
					&& x <= piecePosition[i].posX + width
					&& y <= piecePosition[i].posY + height
					&& pieceActive[i] == true) {
					q.addElement(new Integer(i));
				}
			}
		}

		int p = -1;
		int p2 = -1;

		// pick the topmost (most recently touched) piece under the pointer
		for (int i = 0; i < q.size(); i++) {
			int piece = ((Integer) q.elementAt(i)).intValue();
			if (pieceStamp[piece] > p2) {
				p = piece;
				p2 = pieceStamp[piece];
			}
		}

		if (p > -1) {
			pointerPiece[order] = p;
			pointerHeld[order] = true;
			// Keeps the grab point inside the piece so dragging does not make the piece jump to
			// the pointer.
			pointerOffset[order].posX = x - piecePosition[p].posX;
			pointerOffset[order].posY = y - piecePosition[p].posY;

			pieceStamp[p] = moveCounter;
		}
	}

	@Override
	protected void pointerReleased(int x, int y) {
		int pp = order;

		if (pointerHeld[pp] == true) {
			int width = boardBounds.width / columns;
			int height = boardBounds.height / rows;
			boolean found = false;

			// The drop counts only when the pointer is inside the board; the cell under it must be
			// this piece's home cell.
			if (x >= boardBounds.left && y >= boardBounds.top
					&& x <= (boardBounds.left + boardBounds.width - 0)
					&& y <= (boardBounds.top + boardBounds.height)) {
				int pieceRow = (y - boardBounds.top) / height;
				int pieceColumn = (x - boardBounds.left) / width;

				int targetPiece = 0;

				// Converts the drop row to the index of the row's first piece; rows of 6 or more
				// all map to columns*6. In 4x4 with 80-pixel cells, a drop 170 across and 90 down
				// hits row 1, column 2, giving 4+2=6.
				switch (pieceRow) {
				case 0:
					targetPiece = 0;
					break;
				case 1:
					targetPiece = columns * 1;
					break;
				case 2:
					targetPiece = columns * 2;
					break;
				case 3:
					targetPiece = columns * 3;
					break;
				case 4:
					targetPiece = columns * 4;
					break;
				case 5:
					targetPiece = columns * 5;
					break;
				default:
					targetPiece = columns * 6;
				}

				targetPiece += pieceColumn;

				if (targetPiece == pointerPiece[pp])
					found = true;
			}

			if (found == true) {
				// A matched piece stops being drawn or hit-tested and becomes part of the board
				// image instead.
				pieceActive[pointerPiece[pp]] = false;

				if (displayMode == 0) {
					// Copies the piece's region one pixel smaller than the cell and draws it one
					// pixel in, so the grid lines around it stay visible.
					Image img = Image.createImage(width - 1, height - 1);
					img.getGraphics().drawImage(pieceImage,
							-pieceHome[pointerPiece[pp]].posX,
							-pieceHome[pointerPiece[pp]].posY,
							Graphics.TOP | Graphics.LEFT);
					boardBuffer.getGraphics().drawImage(img,
							pieceHome[pointerPiece[pp]].posX + 1,
							pieceHome[pointerPiece[pp]].posY + 1,
							Graphics.TOP | Graphics.LEFT);
					releaseImage(img);
				} else if (displayMode == 1) {
					int piece = pointerPiece[pp];
					int row = piece / rows;
					int col = piece % rows;

					// The padded piece region covers one knob size on each side; its source corner
					// skips the 2*score padding of every earlier column and row.
					int adjWidth = (width - 1) + jigsaw.score * 2;
					int adjHeight = (height - 1) + jigsaw.score * 2;
					int[] data = new int[adjWidth * adjHeight];
					// get pixel data from the original image
					pieceImage.getRGB(data, 0, adjWidth, col * width + col * 2
							* jigsaw.score, row * height + row * 2 * jigsaw.score,
							adjWidth, adjHeight);
					// create the destination image from the RGB data.
					Image a = Image.createRGBImage(data, adjWidth, adjHeight,
							true);

					boardBuffer.getGraphics().drawImage(a,
							pieceHome[pointerPiece[pp]].posX + 1 - jigsaw.score,
							pieceHome[pointerPiece[pp]].posY + 1 - jigsaw.score,
							Graphics.TOP | Graphics.LEFT);

					releaseImage(a);

					// Redraws all outlines, because the pasted piece covers the edges of its
					// neighbours.
					drawPieceEdges(boardBuffer.getGraphics());
				}

				Boolean b = (Boolean) GameSettings2.instance
						.getValue(GameSettings2.playSoundsKey);

				// Queues the match sound only when sounds are switched on.
				if (b.booleanValue() == true)
					mr.enqueue(soundFolder + "/matched" + oggExtension);
			}
		}

		// The drag slot is released whether or not the drop matched.
		pointerHeld[pp] = false;

		boolean win = true;

		for (int i = 0; i < columns * rows; i++) {
			if (pieceActive[i] == true) {
				win = false;
				break;
			}
		}

		// solving set through setBlocked suppresses the win, and finished makes sure the win is
		// handled once per puzzle.
		if (win == true && solving == false && finished == false) {
			finished = true;

			BaseScreen.incrementAchievement((String) defaultValues.get("puzzleI"), 1, 10);
			Integer iColumns = (Integer) GameSettings2.instance
					.getValue(GameSettings2.puzzleSideKey);

			// A separate achievement counts wins at the 7x7 size, the largest that the stars
			// command allows.
			if (iColumns != null && iColumns.intValue() == 7)
				BaseScreen.incrementAchievement((String) defaultValues.get("puzzleII"), 1, 10);

			postCommand(new WinScreen(this));
		}
	}

	@Override
	public void start() {
		Image image = null;
		System.currentTimeMillis();

		try {
			Integer level = (Integer) GameSettings2.instance.getValue("puzzle");
			if (level != null)
				levelIndex = level.intValue();

			// Without the alternate icons and with paidLevel below 5, only pictures 0 to 4 are
			// reachable, and the trial lock forces picture 0.
			if (!useAltIcons && paidLevel < 5) {
				if (levelIndex > 4)
					levelIndex = 0;

				if (isTrialLocked())
					levelIndex = 0;
			}
			// Wraps past either end of the picture list: past the end goes to 0, below 0 goes to
			// the last picture, or to 3 under the same restriction as above.
			if (levelIndex >= (customizeEnabled ? customizeItems.length
					: pageImageNames.length))
				levelIndex = 0;
			if (levelIndex < 0) {
				levelIndex = (customizeEnabled ? customizeItems.length - 1
						: pageImageNames.length - 1);

				if (!useAltIcons && paidLevel < 5)
					levelIndex = 3;
			}

			Integer i = (Integer) GameSettings2.instance
					.getValue(GameSettings2.puzzleSideKey);
			columns = i.intValue();
			rows = columns;

			prepareShow();

			// The per-piece arrays are reallocated for the new grid; their points are filled only
			// at the end of the try, or by the catch block when loading fails.
			pieceStamp = new int[columns * rows];
			piecePosition = new Point[columns * rows];
			pieceHome = new Point[columns * rows];
			pieceActive = new boolean[columns * rows];

			shuffleOrder = new int[columns * rows];

			if (pieceImage != null) {
				releaseImage(pieceImage);
			}

			if (customizeEnabled == true) {
				if (customizeItems[levelIndex].selected == false) {
					// A custom picture is loaded as a square scaled to a step computed from the
					// column count.
					int s = computeGridStep(columns);

					pieceImage = loadSquareImage(
							customizeItems[levelIndex].file
									.path, null, new Point(s, s));

				}
			} else {
				pieceImage = loadImage2(getGridKey(columns)
						+ themePath + "/" + pageImageNames[levelIndex]
						+ ".jpg");
			}

			if (boardBuffer != null)
				releaseImage(boardBuffer);

			int width = pieceImage.getWidth() / columns;
			int height = pieceImage.getHeight() / rows;

			boardBuffer = Image.createImage(pieceImage.getWidth(), pieceImage
					.getHeight());

			boardBounds.width = pieceImage.getWidth();
			boardBounds.height = pieceImage.getHeight();

			if (displayMode == 0) {
				// draw the tinted source image as background
				try {
					// The board background is a tinted copy of the picture on near-white; the copy
					// is released even if drawing fails.
					image = tintImage(pieceImage);
					Graphics bufferGraphics = boardBuffer.getGraphics();
					bufferGraphics.setColor(0xFEFEFE);
					bufferGraphics.fillRect(0, 0,
							boardBuffer.getWidth(), boardBuffer.getHeight());
					boardBuffer.getGraphics().drawImage(image, 0, 0,
							Graphics.TOP | Graphics.LEFT);
				} finally {
					releaseImage(image);
				}

				// draw grid lines
				boardBuffer.getGraphics().setColor(0x000000);
				// Draws each cell outline, then a border at both the inner and the full size of
				// the buffer.
				for (int r = 0; r < rows; r++) {
					for (int c = 0; c < columns; c++) {
						boardBuffer.getGraphics().drawRect(c * width,
								r * height, width, height);
					}
				}

				// image border
				boardBuffer.getGraphics().drawRect(0, 0,
						boardBuffer.getWidth() - 1,
						boardBuffer.getHeight() - 1);
				boardBuffer.getGraphics().drawRect(0, 0,
						boardBuffer.getWidth(), boardBuffer.getHeight());
			} else if (displayMode == 1) {
				try {
					image = tintImage(pieceImage);
					Graphics bufferGraphics = boardBuffer.getGraphics();
					bufferGraphics.setColor(0xFEFEFE);
					bufferGraphics.fillRect(0, 0,
							boardBuffer.getWidth(), boardBuffer.getHeight());
					boardBuffer.getGraphics().drawImage(image, 0, 0,
							Graphics.TOP | Graphics.LEFT);
				} finally {
					releaseImage(image);
				}

				int[] data = new int[pieceImage.getWidth()
						* pieceImage.getHeight()];
				pieceImage.getRGB(data, 0, pieceImage.getWidth(), 0, 0,
						pieceImage.getWidth(), pieceImage.getHeight());

				BoardBuilder is = new BoardBuilder();

				// BoardBuilder cuts the picture into a jigsaw; its counts array becomes the new
				// piece image, with count and level as width and height.
				jigsaw = is.buildBoard(data, pieceImage.getWidth(), pieceImage
						.getHeight(), columns, rows, Colors.fromComponents(new int[] { 0x00, 0xff,
						0xff, 0xff }), null);

				releaseImage(pieceImage);
				pieceImage = Image.createRGBImage(jigsaw.counts, jigsaw.count, jigsaw.level,
						true);
				// The pixel array is dropped once the image has been built from it.
				jigsaw.counts = null;

				drawPieceEdges(boardBuffer.getGraphics());
			}

			// All pieces start loose, with equal stamps and zero positions, so the next
			// layoutContent() lays them out.
			for (int i2 = 0; i2 < columns * rows; i2++) {
				pieceStamp[i2] = moveCounter;
				piecePosition[i2] = new Point();
				pieceHome[i2] = new Point();
				pieceActive[i2] = true;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			logLine("STR " + ex);

			// After a failure the arrays may hold nulls; filling them keeps drawing and layout
			// from failing on a missing point.
			for (int i2 = 0; i2 < piecePosition.length; i2++) {
				if (piecePosition[i2] == null)
					piecePosition[i2] = new Point();
				if (pieceHome[i2] == null)
					pieceHome[i2] = new Point();
			}
		}

		// Clears every drag slot so no piece stays held across a restart.
		for (int i = 0; i < pointerHeld.length; i++) {
			pointerHeld[i] = false;
			pointerOffset[i] = new Point();
		}

		finished = false;
	}

	private BoardData jigsaw;

	private boolean solving = false;

	Random random = new Random(TFile.nanoTimeMs());

	/**
	 * Sets the solving flag, which stops pointerReleased from declaring a win, and returns the
	 * value it was given.
	 */
	static boolean setBlocked(PuzzleScreen screen, boolean value) {
		screen.solving = value;
		return value;
	}

	private boolean finished = false;

	/**
	 * Only each tile's top and left edges are drawn; an edge value of 1 draws a knob outward (up
	 * or left) and 2 a notch into the cell, while other values draw nothing.
	 */
	private void drawPieceEdges(Graphics g) {
		for (int i = 0; i < jigsaw.tiles.length; i++) {
			for (int j = 0; j < jigsaw.tiles[i].length; j++) {
				BoardCell tile = jigsaw.tiles[i][j];

				g.setColor(0);

				int x = tile.col * tile.u;
				int y = tile.row * tile.v;

				// Centres the knob on the edge: with u=60 and knobSize 12, xMar is 24, so the knob
				// spans x+24 to x+36.
				int xMar = tile.u / 2 - tile.knobSize / 2;
				int yMar = tile.v / 2 - tile.knobSize / 2;

				if (tile.topEdge == 1) {
					g.drawLine(x, y, x + xMar, y);
					g.drawLine(x + xMar, y, x + xMar, y - tile.knobSize); // up
					g.drawLine(x + xMar, y - tile.knobSize, x + xMar + tile.knobSize, y
							- tile.knobSize); // over
					g.drawLine(x + xMar + tile.knobSize, y - tile.knobSize, x + xMar
							+ tile.knobSize, y); // down
					g.drawLine(xMar + x + tile.knobSize, y, x + tile.u, y);
				} else if (tile.topEdge == 2) {
					g.drawLine(x, y, x + xMar, y);
					g.drawLine(x + xMar, y, x + xMar, y + tile.knobSize); // down
					g.drawLine(x + xMar, y + tile.knobSize, x + xMar + tile.knobSize, y
							+ tile.knobSize); // over
					g.drawLine(x + xMar + tile.knobSize, y + tile.knobSize, x + xMar
							+ tile.knobSize, y); // up

					g.drawLine(xMar + x + tile.knobSize, y, x + tile.u, y);
				}

				if (tile.leftEdge == 1) {
					g.drawLine(x, y, x, y + yMar);
					g.drawLine(x, y + yMar, x - tile.knobSize, y + yMar); // left
					g
							.drawLine(x - tile.knobSize, y + yMar, x - tile.knobSize, y
									+ yMar + tile.knobSize); // down
					g.drawLine(x - tile.knobSize, y + yMar + tile.knobSize, x, y + yMar
							+ tile.knobSize); // right

					g.drawLine(x, y + yMar + tile.knobSize, x, y + tile.v);
				} else if (tile.leftEdge == 2) {
					g.drawLine(x, y, x, y + yMar);
					g.drawLine(x, y + yMar, 0 + x + tile.knobSize, y + yMar); // right
					g.drawLine(0 + x + tile.knobSize, y + yMar, x + tile.knobSize, y + yMar
							+ tile.knobSize); // down
					g.drawLine(x + tile.knobSize, y + yMar + tile.knobSize, x, y + yMar
							+ tile.knobSize); // left

					g.drawLine(x, y + yMar + tile.knobSize, x, y + tile.v);
				}
			}
		}
	}

}
