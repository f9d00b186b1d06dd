package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Sliding-puzzle screen. The board is always square; its side comes from the slidePuzzleSideKey
 * setting (3 when unset) and its picture from the slidePuzzleSceneKey index into pictureNames.
 */
public class PuzzleCanvas extends PaintScreen 
{
	// Constants
	public static  String[] pictureNames = { "wp1", "wp2", "wp3", "wp4", "wp5", "wp6", "wp7", "wp8", "wp9", "wp10" };
	public static String woodImageName = "wood.jpg";
	
	// Data
	Image tileImage;

	// Cached
	Image cachedImage;
	private Thread loopThread = null;
	FrameTimer repaintTask = new FrameTimer("repaint()");

	// State
	Random random = new Random();
	SoundQueue timer = new SoundQueue();
	Image tileOverlay = null;
	boolean paused = false;

	boolean cameraMode = false;

	// Parameters
	int borderSize = (Integer)Resources.instance.getValue(10400002);		
	/**
	 * Overwritten by newGame() from the side setting, so rows and columns always match.
	 */
	int boardCols = 3;
	int boardRows = 3;
	BoardLayout layout5 = new BoardLayout(this);
	SlidingPuzzle state = new SlidingPuzzle(this);

	private SwipeDetector dragHandler = new SwipeDetector(this);
	private boolean solving = false;

	public PuzzleCanvas()
	{
        setName("slidepuzzle");

    	// Start a new game, initializing state.
    	newGame();
	}

   // Sets the solving flag and returns the new value.
   static boolean setSolving(PuzzleCanvas aThis, boolean b)
   {
	   return aThis.solving = b;
   }

	// hitTest():  Translate screen x/y coords to a cell.  The result holds the
	// cell's row, column and id and, when the cell shares a row or column with
	// the blank cell, the direction (R, L, D or U) in which it can slide.
	public Cell hitTest(int xt, int yt)
	{
		// Init
		Cell result = new Cell(this);
		final int TOP = layout5.offsetY;
		final int HEIGHT = layout5.boardHeight;
		final int WIDTH = layout5.boardWidth;
		final int LEFT = layout5.offsetX;

		// Coordinates are out of bounds, return an empty cell
		if ((xt < LEFT) || (xt > LEFT + WIDTH) || (yt < TOP) || (yt > TOP + HEIGHT))
			return result;

		// Calculate coordinates
		int xCoord = (xt - LEFT) / layout5.cellWidth;
		// A point exactly on the right edge passes the bounds check but divides to one past the
		// last column. With cellWidth 100 and 3 columns, xt - LEFT = 300 gives 3, which is clamped
		// to 2.
		if (xCoord >= layout5.columns)
			xCoord = layout5.columns - 1;
		int yCoord = (yt - TOP) / layout5.cellHeight;
		if (yCoord >= layout5.rows)
			yCoord = layout5.rows - 1;

		// Set cell
		result.y = yCoord;
		result.x = xCoord;
		// The board is indexed [row][column], so the y coordinate comes first.
		result.id = state.getBoard()[yCoord][xCoord];

		// We're done if the blank cell was hit
		if (state.isBlank(yCoord, xCoord))
			return result;

		// Find the blank cell and see if we're hitting the same row or column
		Point blank = state.findBlank();
		// Only cells in line with the blank get a direction. Diagonal cells keep canMove empty, so
		// pointerPressed starts no drag for them.
		if (blank.posY == yCoord) // Same row
		{
			// Hit left or right of blank?
			if (xCoord < blank.posX)
				result.canMove += 'R';
			else
				result.canMove += 'L';
		} else if (blank.posX == xCoord) // Same column
		{
			// Hit above or below blank?
			if (yCoord < blank.posY)
				result.canMove += 'D';
			else
				result.canMove += 'U';
		}

		// Return cell
		return result;
	}

	@Override
	protected void drawContent(ClippedGraphics g)
	{
		// Set bounds
		layout5.layout(this);

		// Clip to the entire canvas
		g.setClipRegion(new Rect3(0, 0, getWidth(), getHeight()));
		g.setClip(0, 0, getWidth(), getHeight());

		// Background frame
		if (frameImage != null)
		{
			drawFullImage(frameImage, g);
		}
		
		// Paint the board area black
		g.setColor(0x00);
		g.fillRect(layout5.offsetX, layout5.offsetY, layout5.boardWidth, layout5.boardHeight);

		// Get the board contents
		int[][] board = state.getBoard();

		// Portion of the picture matching a cell
		Rect3 rect = new Rect3();

		for (int rn = 0; rn < board.length; rn++)
		{
			for (int cn = 0; cn < board[rn].length; cn++)
			{
				// A failing cell is logged and skipped so the rest of the board still draws.
				try
				{
					// Read frame #
					int frameNum = board[rn][cn];

					// Locate portion of picture matching cell
					layout5.positionCell(frameNum, rect);

					// Make sure clipping affects only the cell being drawn, to avoid background bleeding
					g.setClip(layout5.offsetX + layout5.cellWidth * cn + 0, layout5.offsetY + layout5.cellHeight * rn + 0, layout5.cellWidth, layout5.cellHeight);
					// A cell whose picture portion has left == -1 is not drawn and stays black
					// from the fill above.
					if (rect.left != -1)
					{
						g.drawRegion(tileImage, rect.left, rect.top, rect.width, rect.height, 0, layout5.offsetX + layout5.cellWidth * cn + 0,
										layout5.offsetY + layout5.cellHeight * rn + 0, 20);

						// Frame cell
						g.setColor(0x00);
						g.drawRect(layout5.offsetX + layout5.cellWidth * cn + 0,
										layout5.offsetY + layout5.cellHeight * rn + 0,
										layout5.cellWidth,
										layout5.cellHeight);
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			System.out.println();
		}

		// Restore clipping region to avoid clipping artifacts
		g.setClip(0, 0, getWidth(), getHeight());

		// Frame board
		g.setColor(0x00);
		g.drawRect(layout5.offsetX, layout5.offsetY, layout5.boardWidth, layout5.boardHeight);

		if (cameraMode)
		{
			// tileOverlay must be loaded here. refresh() loads it and onShow() clears it. The <=
			// bounds also cover a partial last row and column.
			for (int y = 0; y <= getHeight(); y += tileOverlay.getHeight())
				for (int x = 0; x <= getWidth(); x += tileOverlay.getWidth())
				{
					g.drawImage(tileOverlay, x, y, Graphics.LEFT | Graphics.TOP);
				}

			try
			{
				// The whole picture, scaled to the board in newGame(), is drawn centred over the
				// overlay.
				g.drawImage(tileImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

	}

	@Override
	public void prepareShow()
	{
		// The label shows the side as "NxN", e.g. 4 gives "4x4".
		Integer p = (Integer)GameSettings2.instance.getValue(GameSettings2.slidePuzzleSideKey);
		if (p == null)
			p = new Integer(3);
		penLabel = "" + p + "x" + p;
	}
	
	@Override
	public String[] getExtraLabels()
	{
		// These match the sides 3 to 7 that the "stars" command cycles through.
		return new String[] { "3x3", "4x4", "5x5", "6x6", "7x7" };
	}

	@Override
	public void onCommand(String name)
	{
		if ("clear".equals(name))
		{
			newGame();
		} else if ("stars".equals(name))
		{
			Integer p = (Integer)GameSettings2.instance.getValue(GameSettings2.slidePuzzleSideKey);
			if (p == null)
				p = new Integer(3);
			// Cycles the side 3, 4, 5, 6, 7 and back to 3. It is stored before newGame() because
			// newGame() reads the setting.
			int size = p.intValue() + 1;
			if (size > 7)
				size = 3;
			GameSettings2.instance.setValue(GameSettings2.slidePuzzleSideKey, new Integer(size));
			prepareShow();
			newGame();
		}else if("camera".equals(name))
		{
			  // Any press outside the camera button area in pointerPressed turns this off again.
			  cameraMode = !cameraMode;
		}
			
	}

	/**
	 * Synchronized with the solving flag so a solved board posts only one transition. solving
	 * stays true until setSolving clears it.
	 */
	public synchronized void checkSolved()
	{
		if (state.isSolved())
		{
			if (!solving)
			{
				solving = true;
				postCommand(new SlidePuzzleTransition(this));
			}
		}
	}

	// newGame():  Start a new game.  Reset layout and board, and load the
	// scene image scaled to the board.
	public void newGame()
	{
		// Read number of rows/cols
		Integer p = (Integer)GameSettings2.instance.getValue(GameSettings2.slidePuzzleSideKey);
		if (p == null)
			p = new Integer(3);
		// The board is always square: both sizes come from the same setting.
		boardCols = p;
		boardRows = p;

		// Allocate
		dragHandler = new SwipeDetector(this);
		// Fresh objects, so no drag, layout or board state carries over from the previous game.
		layout5 = new BoardLayout(this);
		state = new SlidingPuzzle(this);
		layout5.setGridSize(boardCols, boardRows);

		// Shuffle the puzzle
		state.shuffle(boardCols, boardRows);

		// Layout any cached or other graphics
		layout5.layout(this);

		// Get the required image key
		try
		{
			Integer p2 = (Integer)GameSettings2.instance.getValue(GameSettings2.slidePuzzleSceneKey);
			// An unset scene uses the first picture. nextImage() keeps the stored index within
			// pictureNames.
			int index = p2 == null ? 0 : p2.intValue();
			tileImage = loadImage2(themePath + "/" + pictureNames[index]+ ".jpg");
			// layout() must run first: the picture is scaled to boardWidth x boardHeight.
			TFile.scale(tileImage, layout5.boardWidth, layout5.boardHeight);
		} catch (Exception e)
		{
			// On failure tileImage keeps its previous value, which may be null after onShow().
			e.printStackTrace();
		}
	}

	@Override
	public void onShow()
	{
		super.onShow();
		// frameImage is cleared in finally, so it is dropped even if releasing throws. The other
		// images are cleared only after a successful release.
		if (frameImage != null)
		{
			try
			{
				releaseImage(frameImage);
			} catch (Exception e)

			{
				logLine("BS " + e);
			}

			finally
			{
				frameImage = null;
			}
		}

		try
		{
			releaseImage(tileOverlay);
			tileOverlay = null;
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		try
		{
			releaseImage(tileImage);
			tileImage = null;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
		try
		{
			releaseImage(cachedImage);
			cachedImage = null;
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		onPauseHook();
	}

	public void nextImage()
	{
		Integer p = (Integer)GameSettings2.instance.getValue(GameSettings2.slidePuzzleSceneKey);
		// Advances the scene and wraps past the last picture, e.g. 9 goes to 0. An unset value
		// starts at 0. The image changes only at the next newGame().
		int index = p == null ? 0 : p.intValue() + 1;
		if (index >= pictureNames.length)
			index = 0;
		GameSettings2.instance.setValue(GameSettings2.slidePuzzleSceneKey, new Integer(index));
	}


	@Override
	public void refresh()
	{
		super.refresh();
		if (frameImage == null)
			try
			{
				// Loaded only when absent, so repeated refresh() calls keep it. tileOverlay below
				// is reloaded on every call.
				frameImage = loadImage2(this.getMaxKey() + themePath + "/" + woodImageName);
			} catch (Exception e)
			{
				logLine("BS " + e);
			}

		try
		{
			tileOverlay = loadImage2("/t.png");
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		timer.reset();

		showEraser = true;
		starsEnabled = true;
		canUseCamera = true;
		onReadyHook();

		// Each refresh() also starts a new render thread through onReadyHook().
		repaintTask = new FrameTimer("repaint()");
		unlock((String) defaultValues.get("slidepuzzle"));
		
	}

	@Override
	protected void pointerDragged(int x, int y, int offsetX, int offsetY)
	{
		// Pass event to drag handler
		dragHandler.drag(order, x, y);
	}

	@Override
	public void onReadyHook()
	{
		// Start game
		running = true;

		// Start thread
		loopThread = new RenderThread5(this);
		// NORM_PRIORITY (5) + 5 is 10, which equals Thread.MAX_PRIORITY.
		loopThread.setPriority(Thread.NORM_PRIORITY + 5);
		loopThread.start();
	}

	/**
	 * The camera button area is x strictly between borderSize and 2 * borderSize with y above
	 * borderSize; with borderSize 40 that is x 41 to 79, y 0 to 39.
	 */
	@Override
	protected void pointerPressed(int x, int y)
	{
		// Leave camera mode unless the camera button area was pressed
		if (!(x > borderSize && x < (borderSize * 2) && y < borderSize))
			cameraMode = false;

		// Translate screen coordinates to the cell hit (coordinates, the cell,
		// and move direction, if any).
		Cell hit = hitTest(x, y);

		// Start a drag only if the cell can move
		if (hit.canMove.length() > 0)
		{
			// Start a drag operation
			dragHandler.start(order, x, y, hit);
		}
	}

	@Override
	protected void pointerReleased(int x, int y)
	{
		// Pass event to drag handler
		dragHandler.release(order, x, y);
	}
}
