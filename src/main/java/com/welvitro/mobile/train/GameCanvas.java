/*
 * Tic-tac-toe screen: board holds 0 for empty, 1 for O and 2 for X, and is changed by taps in
 * pointerClickedAt and by computerMove. checkWinner then sets phase 9 once a line is complete or
 * the board is full. findBestMove and checkWinner both turn each of the eight lines into a string
 * from lineKey and cellMark and match it against mark patterns. drawGridImage and drawMarksImage
 * rebuild two cached images at the layout's size, and drawContent paints them at the screen's
 * centre point. reset takes the player mode and AI level from GameSettings2 and picks who opens
 * from the last result.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends PaintScreen {
	
	/**
	 * File name appended to the theme path when refresh loads the background frame image.
	 */
	public static String backgroundFileName = "wood.jpg";
			
	/**
	 * Replaced by a new GameLoopThread2 on each onReadyHook call.
	 */
	private Thread gameLoop = null;
	
	FrameTimer repaintTask = new FrameTimer("repaint()");
		
	/**
	 * drawGridImage returns early while this is false.
	 */
	boolean gridDirty = true;
	Image gridImage = null;

	/**
	 * Set by every placed mark; drawMarksImage returns early while it is false.
	 */
	boolean marksDirty = true;
	Image marksImage = null;
		
	int defaultLevel = ((Integer)Resources.settings.get(10400002)).intValue();
	private Random random = new Random();

	SoundQueue gameState = new SoundQueue();

	/**
	 * 1 means the computer plays X through computerMove and taps place only O; 2 lets taps place
	 * either side.
	 */
	int playerMode = 1;
	int turn = 0;			// 0 = O's turn, 1 = X's turn
	int startingSide = 0;	// side of the last result: 1 = O, 2 = X; O moves first only after 2
	
	/**
	 * Indexed board[row][col]; values are 0 empty, 1 O and 2 X.
	 */
	int board[][] = new int[3][3];			// board state

	ScreenMetrics layout4 = new ScreenMetrics(this);
	
	int phase = 0;  		// 0 = play, 9 = game over
	int winner = 0;
	int difficulty = 2;		// 0 = random moves, 1 or more = rule-based moves
	
	public Font smallFont = null;
	public Font largeFont = null;
	public Font landscapeTieFont = null;
	public Font portraitTieFont = null;		
		
	/**
	 * Patterns with two of the player's own marks (w) and one blank; the blank's position says
	 * which coordinate pair of the line key to play.
	 */
	private String[] myPairs = new String[]{" ww", "w w", "ww "};
	/**
	 * The same patterns for two rival marks (l), used to block.
	 */
	private String[] rivalPairs = new String[]{" ll", "l l", "ll "};
	
	/**
	 * Returns the row and column to play for player 1 or 2, or null when no cell is empty. At
	 * difficulty 1 or more it tries to win, then to block, then takes the centre, the corners and
	 * the first free edge; lower values pick a random empty cell.
	 */
	private Point findBestMove(int player) {				
		if (difficulty >= 1) {
			String[] lines = new String[8];
			// h
			lines[0] = lineKey(player, 0, 0, 0, 1, 0, 2); lines[1] = lineKey(player, 1, 0, 1, 1, 1, 2); lines[2] = lineKey(player, 2, 0, 2, 1, 2, 2);
			// v
			lines[3] = lineKey(player, 0, 0, 1, 0, 2, 0); lines[4] = lineKey(player, 0, 1, 1, 1, 2, 1); lines[5] = lineKey(player, 0, 2, 1, 2, 2, 2);
			// d
			lines[6] = lineKey(player, 0, 0, 1, 1, 2, 2); lines[7] = lineKey(player, 0, 2, 1, 1, 2, 0);
						
			for (int i = 0; i < lines.length; i++) {
				// Example for player 1 with O at board[0][0] and board[0][1] and board[0][2]
				// empty: the key is "ww 000102", which matches "ww ", so substring 7 to 9 gives
				// "02" and the move is row 0, column 2.
				if (lines[i].substring(0, 3).equals(myPairs[0])) {
					// win move
					return parseCell(lines[i].substring(3, 5));
				} else if (lines[i].substring(0, 3).equals(myPairs[1])) {
					return parseCell(lines[i].substring(5, 7));					
				} else if (lines[i].substring(0, 3).equals(myPairs[2])) {
					return parseCell(lines[i].substring(7, 9));
				}
			}
			// Reached only when no line gives a win, so completing a line is preferred over
			// blocking one.
			for (int i = 0; i < lines.length; i++) {
				if (lines[i].substring(0, 3).equals(rivalPairs[0])) {
					// block move
					return parseCell(lines[i].substring(3, 5));
				} else if (lines[i].substring(0, 3).equals(rivalPairs[1])) {
					return parseCell(lines[i].substring(5, 7));					
				} else if (lines[i].substring(0, 3).equals(rivalPairs[2])) {
					return parseCell(lines[i].substring(7, 9));
				}					
			}
			
			// take the centre, then the corners
			if (board[1][1] == 0)
				return parseCell("11");
			if (board[0][0] == 0)
				return parseCell("00");
			if (board[0][2] == 0)
				return parseCell("02");
			if (board[2][0] == 0)
				return parseCell("20");
			if (board[2][2] == 0)
				return parseCell("22");
			
			// Only the four edge cells can remain here, and they are taken in row-major order.
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					if (board[i][j] == 0)
						return parseCell(i+""+j);
				}
			}				
			// The board is full.
			return null;
		}
					
		Vector empties = new Vector();
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				if (board[i][j] == 0)
					empties.addElement(parseCell(i+""+j));
			}
		}
		
		if (empties.size() > 0) {
			// Each empty cell is equally likely.
			return (Point)empties.elementAt(random.nextInt(empties.size()));
		}
	
		return null;
	}
		
	/**
	 * Reads two single-digit characters as row then column, e.g. "20" gives Point(2, 0); callers
	 * index board with posX as row and posY as column.
	 */
	private Point parseCell(String s) {
		return new Point(Integer.valueOf(s.substring(0,1)).intValue(), Integer.valueOf(s.substring(1,2)).intValue());
	}
	
	/**
	 * Builds a nine-character key: characters 0, 3 and 6 of the three joined cell strings are
	 * moved to the front as the marks, followed by each cell's two coordinate digits in the same
	 * order.
	 */
	private String lineKey(int player, int x1, int y1, int x2, int y2, int x3, int y3) {
		String s1 = cellMark(player, x1, y1) + cellMark(player, x2, y2) + cellMark(player, x3, y3);
		return s1.substring(0,1) + s1.substring(3,4) + s1.substring(6,7) +													
				s1.substring(1,3) + s1.substring(4,6) + s1.substring(7,9);
	}
	
	// lets helper threads run the private game steps
	static void updateBoard(GameCanvas canvas) {
		canvas.checkWinner();
	}
	
	/**
	 * Draws mark type 1 (O) as a ring and type 2 (X) as two diagonal bars inside a size-by-size
	 * cell at x, y, inset by spaceSize; other types draw nothing.
	 */
	private void drawMark(Graphics g, int type, int x, int y, int size, int spaceSize, int thickness) {
		if (type == 1) {
			// Side of the outer rounded square, whose corners are rounded by half of it; e.g. size
			// 60 and spaceSize 8 give 44.
			int radius = (size - (spaceSize*2));
			
			g.setColor(16711422);
			g.fillRoundRect(x + spaceSize, y + spaceSize, radius, radius, radius/2, radius/2);
			
			g.setColor(0);
			// A smaller square, inset by thickness on every side, is filled in colour 0 over the
			// first, leaving a ring thickness wide.
			radius = size - (spaceSize*2) - (thickness*2);
			g.fillRoundRect(x + spaceSize + thickness, y + spaceSize + thickness, radius, radius, radius/2, radius/2);
		} else if (type == 2) {
			g.setColor(16711422);
			// These two triangles make the bar from top-left to bottom-right; the next two make
			// the other diagonal.
			g.fillTriangle(x + spaceSize + thickness, y + spaceSize, x + spaceSize, y + spaceSize + thickness, x + size - spaceSize - thickness, y + size - spaceSize);
			g.fillTriangle(x + spaceSize + thickness, y + spaceSize, x + size - spaceSize - thickness, y + size - spaceSize, x + size - spaceSize, y + size - spaceSize - thickness);
			g.fillTriangle(x + size - spaceSize - thickness, y + spaceSize, x + size - spaceSize, y + spaceSize + thickness, x + spaceSize, y + size - spaceSize - thickness);
			g.fillTriangle(x + size - spaceSize, y + spaceSize + thickness, x + spaceSize, y + size - spaceSize - thickness, x + spaceSize + thickness, y + size - spaceSize);
		}
	}
	
	static void playAiMove(GameCanvas canvas) {
		canvas.computerMove();
	}
	
	/**
	 * Acts only during play in one-player mode on X's turn. It places X, gives the turn back to O
	 * and flags the marks image, but leaves win detection to checkWinner.
	 */
	private void computerMove() {
		if (phase == 0 && playerMode == 1 && turn == 1) {
			Point p = findBestMove(2);
			
			// There is no move only when the board is full, and then the turn stays with X.
			if (p != null) {
				board[p.posX][p.posY] = 2;
				turn = 0;
				marksDirty = true;
			}
		}		
	}

	/**
	 * Does nothing outside phase 0. On a full line or a full board it sets phase to 9, stores the
	 * winner as 1 for O, 2 for X or 0 for a tie, and records the result in startingSide.
	 */
	private void checkWinner() {
		if (phase != 0)
			return;
		
		// -1 means undecided; this local hides the winner field until the end.
		int winner = -1;
		
		String[] lines = new String[8];
		
		// h
		lines[0] = lineKey(1, 0, 0, 0, 1, 0, 2); lines[1] = lineKey(1, 1, 0, 1, 1, 1, 2); lines[2] = lineKey(1, 2, 0, 2, 1, 2, 2);
		// v
		lines[3] = lineKey(1, 0, 0, 1, 0, 2, 0); lines[4] = lineKey(1, 0, 1, 1, 1, 2, 1); lines[5] = lineKey(1, 0, 2, 1, 2, 2, 2);
		// d
		lines[6] = lineKey(1, 0, 0, 1, 1, 2, 2); lines[7] = lineKey(1, 0, 2, 1, 1, 2, 0);
		
		for (int i = 0; i < lines.length; i++) {
			// These keys are built for player 1, so "www" means all three cells hold O.
			if (lines[i].substring(0, 3).equals("www")) {
				winner = 1;
				startingSide = 1;
				break;
			}
		}
		
		lines = new String[8];
		// h
		lines[0] = lineKey(2, 0, 0, 0, 1, 0, 2); lines[1] = lineKey(2, 1, 0, 1, 1, 1, 2); lines[2] = lineKey(2, 2, 0, 2, 1, 2, 2);
		// v
		lines[3] = lineKey(2, 0, 0, 1, 0, 2, 0); lines[4] = lineKey(2, 0, 1, 1, 1, 2, 1); lines[5] = lineKey(2, 0, 2, 1, 2, 2, 2);
		// d
		lines[6] = lineKey(2, 0, 0, 1, 1, 2, 2); lines[7] = lineKey(2, 0, 2, 1, 1, 2, 0);
		
		for (int i = 0; i < lines.length; i++) {
			// Runs after the O check, so X is reported when both sides have a full line.
			if (lines[i].substring(0, 3).equals("www")) {
				winner = 2;
				startingSide = 2;
				break;
			}
		}
		
		boolean full = true;
		for (int i = 0; i < 3; i++) {		
			for (int j = 0; j < 3; j++) {
				if (board[i][j] == 0)
					full = false;
			}
		}
		
		// A full board counts as a tie only with no winning line; the tie flips startingSide
		// between 1 and 2, and an initial 0 becomes 1.
		if (full && winner == -1) {
			winner = 0;
			startingSide = startingSide == 1 ? 2 : 1;
		}
		
		if (winner > -1) {
			phase = 9;
			this.winner = winner;
			// Only wins, not ties, post a MatchedAllState command.
			if (winner > 0) {
				postCommand(new MatchedAllState(this));
			}
		}
	}

	/**
	 * Describes one cell from player's view as a mark character plus row and column digits, e.g.
	 * board[1][2] == 2 seen by player 1 gives "l12".
	 */
	private String cellMark(int player, int x, int y) {
		int v = board[x][y];
		String v1 = v == 0 ? " " : v == player ? "w" : "l";
		return v1+""+x+""+y;
	}
	
	/**
	 * Recomputes the layout each frame, then paints the background, the grid and marks images, and
	 * an outlined status line whose font depends on orientation.
	 */
	@Override
	protected void drawContent(ClippedGraphics g) {		
		layout4.layout(this);
		
		g.setClipRegion(new Rect3(0, 0, getWidth(), getHeight()));
		g.setClip(0, 0, getWidth(), getHeight());
					
		if (frameImage != null) {
			drawFullImage(frameImage, g);
		}
		
		if (gridImage != null)
			g.drawImage(gridImage, getWidth()/2, getHeight()/2, 3);
		
		if (marksImage != null)
			g.drawImage(marksImage, getWidth()/2, getHeight()/2, 3);
		
		// Each orientation's font is made on first use from the tie message and layout measures,
		// then reused, so later layout changes do not resize it.
		if (getWidth() > getHeight()) {
			if (landscapeTieFont == null)
				landscapeTieFont = TFile.getFont2("It's a tie!", layout4.marginLeft, getHeight(), 2735);			
				
			g.setFont(landscapeTieFont);
		} else {
			if (portraitTieFont == null)
				portraitTieFont = TFile.getFont2("It's a tie!", layout4.sideLength/2, layout4.marginTop, 2734);			
							
			g.setFont(portraitTieFont);
		}				
		int h = g.getFont().getHeight();
				
		String[] hint = new String[]{""};	
		// Status text is the result once phase is 9, otherwise whose turn it is.
		if (phase == 9) {
			// game over 
			if (winner == 1)
				hint = new String[]{"O wins!"};
			else if (winner == 2)
				hint = new String[]{"X wins!"};
			else
				hint = new String[]{"It's a tie!"};
		} else {
			if (turn == 0)
				hint = new String[]{"O's turn"};
			else
				hint = new String[]{"X's turn"};
		}
		
		// Outline thickness is one thirtieth of the font height, e.g. 45 gives 1 and anything
		// under 30 gives 0.
		int t = h / 30;
		if (getWidth() > getHeight()) {
			// Landscape: subtracting the text width makes it end at the board's left margin, and
			// its top sits half a line above the vertical middle.
			OutlineText.drawOutlined(g, hint[0], (layout4.marginLeft - g.getFont().stringWidth(hint[0])), getHeight()/2 - h/2, 16711422, 0, 20, t);

			if (hint.length > 1)
				OutlineText.drawOutlined(g, hint[1], layout4.marginLeft + layout4.sideLength, getHeight()/2 - h/2, 16711422, 0, 20, t);
		} else {
			// Portrait: x is the board's horizontal middle and y is one line height above the top
			// margin.
			OutlineText.drawOutlined(g, hint[0], layout4.marginLeft + (layout4.sideLength/2), layout4.marginTop - h, 16711422, 0, 17, t);

			if (hint.length > 1)
				OutlineText.drawOutlined(g, hint[1], layout4.marginLeft + (layout4.sideLength/2), layout4.marginTop + layout4.squareSide, 16711422, 0, 17, t);
		}
	}	

	/**
	 * Shows 1P for players setting 10 and 2P for 20; any other value leaves penLabel unchanged.
	 */
	@Override
	public void prepareShow() {
		int p = ((Integer)GameSettings2.instance.getValue(GameSettings2.ticTacToePlayersKey)).intValue();
		
		switch (p) {
		case 10:
			penLabel = "1P";
			break;
		case 20:
			penLabel = "2P";
			break;
		}
	}

	@Override
	public String[] getExtraLabels() {
		return new String[]{"1P", "2P"};
	}
	
	/**
	 * reset reads GameSettings2.instance, so that must be set up before construction.
	 */
	public GameCanvas() {
		setName("tictactoe");
		
		int dif = ((Integer)Resources.settings.get(10400002)).intValue();
						
		reset();
	}
	
	/**
	 * "clear" restarts the board. "stars" switches between one player (setting 10) and two players
	 * (20), rewrites the HUD key and label, then refreshes penLabel and the board for the new
	 * mode.
	 */
	@Override
	public void onCommand(String cmd) {
		if ("clear".equals(cmd)) {
			reset();
		} else if ("stars".equals(cmd)) {
			int diffmode = ((Integer)GameSettings2.instance.getValue(GameSettings2.ticTacToeAiLevelKey)).intValue();
			int playermode = ((Integer)GameSettings2.instance.getValue(GameSettings2.ticTacToePlayersKey)).intValue();
			String label = "";
			
			// toggle
			if (playermode == 10) {
				// go to two player mode
				playermode = 20;
				label = "Two players";
			} else {
				playermode = 10;
				// use difficulty as label
				switch (diffmode) {
				// Levels other than 13 to 15 leave the label empty.
				case 13:
					label = "One player, easy";
					break;
				case 14:
					label = "One player, medium";
					break;			
				case 15:
					label = "One player, hard";
					break;	
				}
			}
						
			GameSettings2.instance.setValue(GameSettings2.ticTacToePlayersKey, new Integer(playermode));
			// E.g. two players with AI level 13 gives the key tictactoe_20_13.
			hud.keyPrefix = "tictactoe_" + playermode + "_" + diffmode;
			hud.label = label;
			hud.reset();
			
			prepareShow();
			reset();
		}		
	}
			
	public void drawGridImage() {
		// Image.createImage rejects zero sizes, so nothing is drawn until the layout has measured
		// the screen. The image is created again when the layout size changes and otherwise redrawn in place.
		if (!gridDirty || layout4.sideLength == 0 || layout4.squareSide == 0)
			return;
		
		if (gridImage == null || gridImage.getWidth() != layout4.sideLength || gridImage.getHeight() != layout4.squareSide) {
			gridImage = Image.createImage(layout4.sideLength, layout4.squareSide);
		}
		Graphics g = gridImage.getGraphics();		
		
		g.setColor(0);
		g.fillRect(0, 0, gridImage.getWidth(), gridImage.getHeight());

		g.setColor(16711422);
		
		// Draws cellCount - 1 bars each way, centred on the cell boundaries by backing off half
		// the stroke. With 3 cells that is two horizontal and two vertical bars, each stopping
		// padding short of the image edge at both ends.
		for (int i = 1; i < layout4.cellCount; i++) {
			g.fillRect(layout4.padding, (layout4.cellSize*i) - layout4.strokeWidth/2, layout4.sideLength - layout4.padding*2, layout4.strokeWidth);
			g.fillRect((layout4.cellSize*i) - layout4.strokeWidth/2, layout4.padding, layout4.strokeWidth, layout4.squareSide - layout4.padding*2);
		}
	}

	public void drawMarksImage() {
		if (!marksDirty || layout4.sideLength == 0 || layout4.squareSide == 0)
			return;
		
		if (marksImage == null || marksImage.getWidth() != layout4.sideLength || marksImage.getHeight() != layout4.squareSide) {
			marksImage = Image.createImage(layout4.sideLength, layout4.squareSide);
		}
		// The image is wiped before every redraw, so marks removed by reset disappear.
		TFile.clearImage(marksImage, 0);
		Graphics g = marksImage.getGraphics();

		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				// Column j gives x and row i gives y, the same mapping pointerClickedAt uses for
				// taps; spacing and thickness are twice the layout's padding and stroke.
				if (board[i][j] == 1)
					drawMark(g, 1, j*layout4.cellSize, i*layout4.cellSize, layout4.cellSize, layout4.padding*2, layout4.strokeWidth*2);
				else if (board[i][j] == 2)
					drawMark(g, 2, j*layout4.cellSize, i*layout4.cellSize, layout4.cellSize, layout4.padding*2, layout4.strokeWidth*2);					
			}
		}
	}
	
	/**
	 * The base class gets each tap first. Otherwise, during play a tap inside the board marks an
	 * empty cell, and once the game is over any unhandled tap starts a new game. Taps outside the
	 * board during play change nothing.
	 */
	@Override
	protected boolean pointerClickedAt(int x, int y) {		
		// every click is reported as consumed
		boolean consumed = true;
		boolean handled = super.pointerClickedAt(x, y);
		
		if (handled) {
			consumed = handled;
		} else if (phase == 0 && x > layout4.marginLeft && x < layout4.marginLeft + layout4.sideLength &&
					y > layout4.marginTop && y < layout4.marginTop + layout4.squareSide) {				
			// E.g. marginTop 100 and cellSize 80 put y = 265 in row 2.
			int row = (y - layout4.marginTop) / layout4.cellSize;
			int col = (x - layout4.marginLeft) / layout4.cellSize;							
			
			// Keeps the indices inside the 3x3 board.
			if (row >= 0 && row <= 2 && col >= 0 && col <= 2) {
				if (board[row][col] == 0) {
					// One-player taps count only on O's turn; two-player taps place whichever side
					// is to move. The winner is not checked here.
					if (playerMode == 1 && turn == 0 || playerMode == 2) { 
						board[row][col] = turn == 0 ? 1 : 2;
						turn = turn == 0 ? 1 : 0;
						marksDirty = true;
					}
				}
			}
		} else if (phase == 9) {
			// reset game 
			reset();
		} 		
		
		return consumed;
	}
	
	/**
	 * Releases the background image and clears frameImage even when the release throws, so the
	 * next refresh loads it again.
	 */
	@Override
	public void onShow() {
		super.onShow();
		
		if (frameImage != null) {
			try
			{					
				releaseImage(frameImage);
			}
			catch (Exception e)
			{
				logLine("BS " + e);
			}
			finally
			{
				frameImage = null;
			}
		}
		
		onPauseHook();
	}

	/**
	 * Loads the background if it is missing; a failure is logged and drawContent then skips it. It
	 * then resets the sound queue and starts a game loop thread through onReadyHook.
	 */
	@Override
	public void refresh() {
		super.refresh();
						
		if (frameImage == null) {
			try
			{
				frameImage = loadImage2(getMaxKey() + themePath + "/" + backgroundFileName);
			}
			catch (Exception e)
			{					
				logLine("BS " + e);		
			}
		}
		
		gameState.reset();
				
		showEraser = true;
				
		starsEnabled = true;
		
		onReadyHook();
	}		
	
	
	
	@Override
	public void onReadyHook() {
		// Set before start so the new thread sees running as true from its first pass.
		running = true;		
		
		gameLoop = new GameLoopThread2(this);
		gameLoop.setPriority(Thread.MAX_PRIORITY);
		gameLoop.start();
	}

	
	/**
	 * Starts a game: phase 0, an empty board, the opening side from startingSide, then the player
	 * mode from GameSettings2.
	 */
	public void reset() {			
		phase = 0;
		// startingSide starts at 0, so the first game opens with X, which in one-player mode is
		// the computer.
		if (startingSide == 2) {
			turn = 0;	// O 
		} else {
			turn = 1;	// X 
		}
		
		// clear grid
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				board[i][j] = 0;
			}
		}	
		
		
		// ---------------- read AI settings
		int diffmode = ((Integer)GameSettings2.instance.getValue(GameSettings2.ticTacToeAiLevelKey)).intValue();
		int playermode = ((Integer)GameSettings2.instance.getValue(GameSettings2.ticTacToePlayersKey)).intValue();
		
		// 1 player or 2
		if (playermode == 10) {
			// Setting 10 is one player, with the computer on X.
			playerMode = 1;
			switch (diffmode) {
			case 13:
				difficulty = 2;
				break;
			case 14:
				difficulty = 3;
				break;			
			case 15:
				difficulty = 4;
				break;
			default:
				difficulty = 1;
				break;
			}
						
			difficulty = random.nextInt(2);
		} else if (playermode == 20) {
			// Setting 20 is two players; any other value keeps the previous playerMode.
			playerMode = 2;
			// difficulty does not matter, so do not do anything			
		}
	}		
}


/**
 * Canvas whose paint draws nothing; it keeps the Resources object it is given.
 */
class BlankCanvas extends Canvas
{
	/*
	 * Fields
	 */
	private final Resources game;
	
	/*
	 * Methods
	 */
	BlankCanvas( Resources game )
	{
		this.game = game;
	}
	
	protected void paint( Graphics g )
	{
	}

}
