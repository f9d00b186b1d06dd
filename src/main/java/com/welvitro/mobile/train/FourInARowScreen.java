/*
 * Runs a seven-by-seven four-in-a-row board on screen: computeLayout fills layout3 with cell size
 * and margins, buildBoardImage renders the static frame, and buildAnimationImage renders placed
 * pieces plus a falling piece. The state field drives all of it: 2 and 3 wait for yellow and red
 * moves, 5 and 6 animate a yellow or red drop before switching to 3 or 2, and 9 shows the result.
 * pointerClickedAt turns touches into columns and moves, startComputerMove starts a
 * StatusCheckThread in state 3 under the busy flag, and drawContent layers background, pieces,
 * frame and labels.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FourInARowScreen extends PaintScreen {

	public static String backgroundName = "wood.jpg";

	private Thread renderThread = null;

	FrameTimer frameTimer = new FrameTimer("repaint()");

	/**
	 * Set on resize; buildBoardImage clears it after rendering the frame.
	 */
	boolean boardDirty = true;

	Image boardImage = null;

	/**
	 * Set on resize and on every real state change; buildAnimationImage clears it after each
	 * render.
	 */
	boolean animationDirty = true;

	Image animationImage = null;
	
	/**
	 * Height reserved at the top of the screen, read from the shared resource table; computeLayout
	 * subtracts it and caps dropHeight by it.
	 */
	int topBarHeight = ((Integer) Resources.instance.get(10400002)).intValue(); 
	
	Image pieceImage = null;
	
	int boardColor = Colors.rgb(10, 10, 243);
	
	public javax.microedition.lcdui.Font wideFont = null, narrowFont = null;

	public javax.microedition.lcdui.Font wideWinFont = null, narrowWinFont = null;
	
	GameSession game = new GameSession(this);

	TrackState2 layout3 = new TrackState2(this);

	Random random = new Random();

	SoundQueue tracker = new SoundQueue();

	int state = 0;

	long animationElapsed = -1;

	long animationStart = -1;

	/**
	 * -1 means no drop is running, 0 means a piece is falling, 9 means it has landed;
	 * animationElapsed counts simulated milliseconds against animationDuration, which is 200 ms
	 * per row fallen.
	 */
	long animationPhase = -1;

	int animationSteps = 0;

	int animationDuration = 1000;

	/**
	 * A failed image build is only printed, so construction still completes and a size-7 game is
	 * started.
	 */
	public FourInARowScreen() {
		setName("fourinarow");
		try {
			buildBoardImage();
		} catch (Exception e) {
			e.printStackTrace();
		}
		game.startGame(7);
	}

	static void layoutBoard(FourInARowScreen screen, TrackState2 layout) {
		screen.computeLayout(layout);
	}

	private void computeLayout(TrackState2 layout) {
		layout.columns = game.getBoardSize();
		layout.rows = game.getBoardSize();

		// A first cell estimate reserves a quarter cell of slack before the real division; e.g.
		// 240x320 with a 40 px top bar: x=34, y=40, then x=(240-8)/7=33, y=(280-10)/7=38, so
		// cellSize 33, padding 4, board 239x239.
		int x = getWidth() / layout.columns;
		int y = (getHeight() - topBarHeight) / layout.rows;

		x = (getWidth() - (x / 4)) / layout.columns;
		y = (getHeight() - topBarHeight - (y / 4)) / layout.rows;

		int min = Math.min(x, y);

		layout.cellSize = min;

		Point point = new Point(layout.columns * min, layout.rows * min);

		layout.padding = min / 8;

		layout.boardWidth = point.posX + layout.padding * 2;
		layout.boardHeight = point.posY + layout.padding * 2;

		// Landscape rests the board on the bottom edge with no bottom margin; portrait centres it
		// below the top bar, e.g. boardY=(320-239)/2+40=80 and bottomMargin=1, with
		// dropHeight=min(80,40)=40.
		if (getWidth() > getHeight()) {
			layout.boardX = (getWidth() - layout.boardWidth) / 2;			
			layout.rightMargin = layout.boardX;
			layout.boardY = (getHeight() - layout.boardHeight);			
			layout.bottomMargin = 0;
			layout.touchWidth = layout.boardWidth;
			layout.dropHeight = Math.min(layout.boardY, topBarHeight);			
		} else {
			layout.boardX = (getWidth() - layout.boardWidth) / 2;
			layout.rightMargin = layout.boardX;			
			layout.boardY = ((getHeight() - layout.boardHeight) / 2) + topBarHeight;			
			layout.bottomMargin = getHeight() - layout.boardHeight - layout.boardY;
			layout.touchWidth = layout.boardWidth;
			layout.dropHeight = Math.min(layout.boardY, topBarHeight);			
		}

	}

	/**
	 * Cell value 0 is skipped, 1 is drawn yellow and any other value red; y includes dropHeight
	 * because the target image has the drop band above the board.
	 */
	private void drawBoard(Graphics graphics, int[][] positions) {
		for (int i = 0; i < positions.length; i++) {
			for (int j = 0; j < positions[i].length; j++) {
				if (positions[i][j] == 0)
					continue;
				if (positions[i][j] == 1)
					graphics.setColor(0x00FFFF00);
				else
					graphics.setColor(0x00FF0000);
				int x = layout3.padding + layout3.cellSize * j;
				int y = layout3.dropHeight + layout3.padding + layout3.cellSize * i;
				graphics.fillRoundRect(x, y, layout3.cellSize, layout3.cellSize, layout3.cellSize / 2, layout3.cellSize / 2);
			}
		}
	}

	/**
	 * Set by startComputerMove and setBusy; while it holds, clicks and the "clear" command are
	 * ignored.
	 */
	private boolean busy = false;

	static boolean setBusy(FourInARowScreen screen, boolean busy) {
		screen.busy = busy;
		return busy;
	}

	public void setState(int state) {
		// Only a real change marks the animation layer dirty, so repeating the same state forces
		// no redraw.
		if (this.state != state)
			animationDirty = true;
		this.state = state;

	}

	@Override
	protected void drawContent(ClippedGraphics graphics) {
		graphics.setClipRegion(new Rect3(0, 0, getWidth(), getHeight()));
		graphics.setClip(0,0,getWidth(), getHeight());

		if (frameImage != null)
			drawFullImage(frameImage, graphics);

		if (animationImage != null) {
			try {
				// The piece layer is drawn dropHeight above boardY so a falling piece can show
				// above the board, and the board image is then painted over it.
				graphics.drawImage(animationImage, layout3.boardX, layout3.boardY - layout3.dropHeight, Graphics.LEFT | Graphics.TOP);
			} catch (Exception e) {
				logLine("Y Null");
			}
		}

		if (boardImage != null) {
			try {
				graphics.drawImage(boardImage, layout3.boardX, layout3.boardY, Graphics.LEFT | Graphics.TOP);
			} catch (Exception e) {
				logLine("Y Null");
			}
		}

		graphics.setClip(0,0,getWidth(), getHeight());
		
		String turnText = game.isFirstPlayerTurn() ? "Yellow" : "Red";
		
		// During a drop (5 or 6) the label follows the piece being dropped rather than the turn
		// the game now reports.
		if (getState() == 5) { 
			turnText = "Yellow";
		}
		
		if (getState() == 6) { 
			turnText = "Red";
		}
		
		javax.microedition.lcdui.Font font;
		// Each orientation's font is created once, fitted to the side margin width in landscape or
		// to bottomMargin in portrait, and reused on later frames.
		if (getWidth() > getHeight()) {
			int width = (getWidth() - layout3.boardWidth) / 2;
			if (wideFont == null)
				wideFont = TFile.getFont2("YellowW", width, Integer.MAX_VALUE, 1349);
			font = wideFont;
		} else {
			int height = layout3.bottomMargin;
			if (narrowFont == null)
				narrowFont = TFile.getFont2("YellowW", Integer.MAX_VALUE, height, 1179);
			font = narrowFont;			
		}
		
		graphics.setColor(0x00FEFEFE);
		graphics.setFont(font);

		// Turn label for states 2 to 8: in landscape yellow ends at the board's left edge and red
		// starts at its right edge, both vertically centred; in portrait yellow is centred above
		// the drop band and red below the board.
		if (getState() > 1 && getState() < 9) {

			boolean primary = game.isFirstPlayerTurn();

			if (getState() == 5) {
				primary = true;
			}

			if (getState() == 6) {
				primary = false;
			}

			int labelHeight = graphics.getFont().getHeight();
			int X = graphics.getFont().stringWidth(turnText);

			int color = 0x00FFFF00;
			if (!primary)
				color = 0x00FF0000;

			if (getWidth() > getHeight()) {
				if (primary) {
					int x = layout3.boardX - X;
					int y = (getHeight() / 2) - (labelHeight / 2);
					OutlineText.drawOutlined(graphics, turnText, x, y, color, 0, Graphics.LEFT | Graphics.TOP, 2);					
				} else {
					int x = layout3.boardX + layout3.boardWidth;
					int y = (getHeight() / 2) - (labelHeight / 2);
					OutlineText.drawOutlined(graphics, turnText, x, y, color, 0, Graphics.LEFT | Graphics.TOP, 2);										
				}
			} else {
				if (primary) {
					int x = getWidth() / 2 - X / 2;
					int y = layout3.boardY - layout3.dropHeight - labelHeight;
					OutlineText.drawOutlined(graphics, turnText, x, y, color, 0, Graphics.LEFT | Graphics.TOP, 2);										
				} else {
					int x = getWidth() / 2 - X / 2;
					int y = layout3.boardY + layout3.boardHeight;
					OutlineText.drawOutlined(graphics, turnText, x, y, color, 0, Graphics.LEFT | Graphics.TOP, 2);														
				}
			}
		}

		// Result screen: winner 1 shows yellow text, 2 red text, 0 a tie in red, split into two
		// words placed on either side of the board or above and below it.
		if (getState() == 9) {
			if (getWidth() > getHeight()) {
				if (wideWinFont == null)
					wideWinFont = TFile.getFont2("Yellow!", (layout3.boardX * 4) / 5, layout3.boardY, 1435);
				graphics.setFont(wideWinFont);
			} else {
				if (narrowWinFont == null)
					narrowWinFont = TFile.getFont2("Yellow!", layout3.boardWidth, layout3.bottomMargin, 1434);
				graphics.setFont(narrowWinFont);
			}
			int honk = graphics.getFont().getHeight();

			boolean win = game.getWinner() == 1;
			boolean lose = game.getWinner() == 2;
			boolean tie = game.getWinner() == 0;
			String text[] = null;
			if (win)
				text = new String[] { "Yellow", "wins!" };
			if (lose)
				text = new String[] { "Red", "wins!" };
			if (tie)
				text = new String[] { "It's a", "tie!" };
			
			int yellowColor = 0x00FFFF00;
			int redColor = 0x00FF0000;
			int color = redColor;
			if (win)
				color = yellowColor;			

			// Outline thickness scales with the font height, e.g. a 60 px font gives 2.
			int size = honk/30;
			
			if (getWidth() > getHeight()) {
				String textOne = text[0];
				int X = graphics.getFont().stringWidth(textOne);
				int x = layout3.boardX - X;
				int y = getHeight() / 2 - honk / 2;
				OutlineText.drawOutlined(graphics, textOne, x, y, color, 0, Graphics.LEFT | Graphics.TOP, size);																	
				String textTwo = text[1];
				x = layout3.boardX + layout3.boardWidth;
				y = getHeight() / 2 - honk / 2;
				OutlineText.drawOutlined(graphics, textTwo, x, y, color, 0, Graphics.LEFT | Graphics.TOP, size);		
			} else {
				String textOne = text[0];
				int x = layout3.boardX + layout3.boardWidth / 2;
				int y = layout3.boardY - honk;
				OutlineText.drawOutlined(graphics, textOne, x, y, color, 0, Graphics.HCENTER | Graphics.TOP, size);			
				
				String textTwo = text[1];				
				x = layout3.boardX + layout3.boardWidth / 2;
				y = layout3.boardY + layout3.boardHeight;
				OutlineText.drawOutlined(graphics, textTwo, x, y, color, 0, Graphics.HCENTER | Graphics.TOP, size);								
			}

		}		
		
	}

	@Override
	public void prepareShow() {
		// Setting value 10 shows "1P" and 20 shows "2P"; any other value leaves penLabel
		// unchanged.
		switch ((Integer) GameSettings2.instance.getValue(GameSettings2.fourInARowPlayersKey)) {
			case 10 :
				penLabel = "1P";
				break;
			case 20 :
				penLabel = "2P";
				break;
		}
	}

	@Override
	public String[] getExtraLabels() {
		return new String[] { "1P", "2P" };
	}

	@Override
	public void onSizeChanged(int w, int h) {
		super.onSizeChanged(w, h);
		this.boardDirty = true;
		this.animationDirty = true;
	}

	@Override
	public void onCommand(String command) {
		if ("clear".equals(command)) {
			// A new size-7 game starts only when no busy work is running and the game reports the
			// first player's turn or isSecondModeTwoTurn.
			if (!busy)
				if (game.isFirstPlayerTurn() || game.isSecondModeTwoTurn()) {
				game.startGame(7);
			}
		} else if ("stars".equals(command)) {
			int aiLevel = (Integer) GameSettings2.instance.getValue(GameSettings2.fourInARowAiLevelKey);
			int playerCount = 0;
			String title = null;
			// Toggles the player setting between 10 and 20; the one-player title comes from AI
			// level 13, 14 or 15, and the HUD key combines both, e.g. "fourinarow_10_14", before
			// the label is refreshed and a new game starts.
			if (((Integer) GameSettings2.instance.getValue(GameSettings2.fourInARowPlayersKey)).intValue() == 10) {
				playerCount = 20;
				title = "Two players";
			} else {
				playerCount = 10;
				switch (aiLevel) {
					case 13 :
						title = "One player, easy";
						break;
					case 14 :
						title = "One player, medium";
						break;
					case 15 :
						title = "One player, hard";
						break;
					default :
						title = "";
						break;
				}
			}

			GameSettings2.instance.setValue(GameSettings2.fourInARowPlayersKey, new Integer(playerCount));
			hud.keyPrefix = "fourinarow_" + playerCount + "_" + aiLevel;
			hud.label = title;
			hud.reset();
			prepareShow();
			game.startGame(7);
		}
	}

	public void buildBoardImage() throws java.io.IOException {
		if (boardDirty) { 

			final int shaveX = layout3.padding;

			final int w = layout3.boardWidth;
			final int h = layout3.boardHeight;

			final int s2 = shaveX;

			final int x = 0; 
			final int y = 0;

			// A zero size means no layout has been computed yet; returning here leaves boardDirty
			// set so a later call builds the image.
			if (w == 0 || h == 0)
				return;
			
			// Board and piece images are made on first use and remade when the board size changes,
			// and the piece image is rescaled to cellSize each time.
			if (boardImage == null) {
				this.boardImage = Image.createImage(w, h);
				
				pieceImage = loadImage2(themePath + "/fiar.png");
				TFile.scale(pieceImage, layout3.cellSize, layout3.cellSize);				
			} else
				if (boardImage != null && (boardImage.getWidth() != w || boardImage.getHeight() != h)) {
					releaseImage(boardImage);
					boardImage = null;
					boardImage = Image.createImage(w, h);					
					
					releaseImage(pieceImage);
					pieceImage = null;
					pieceImage = loadImage2(themePath + "/fiar.png");
					TFile.scale(pieceImage, layout3.cellSize, layout3.cellSize);					
				}
			
			TFile.clearImage(boardImage, 0x00000000);
			Graphics graphics = boardImage.getGraphics();

			// Paint only the rounded frame: one clipped pass per side.
			graphics.setColor(boardColor);
			// Each clip is a strip padding wide along one edge, so the rounded fill only colours
			// the border band, e.g. with width 239 and padding 4 the right strip starts at 235.
			graphics.setClip(0, 0, s2, h);
			graphics.fillRoundRect(x, y, boardImage.getWidth(), boardImage.getHeight(), s2, s2);
			graphics.setClip(0, 0, w, s2);
			graphics.fillRoundRect(x, y, boardImage.getWidth(), boardImage.getHeight(), s2, s2);
			graphics.setClip(w - s2, 0, s2, h);
			graphics.fillRoundRect(x, y, boardImage.getWidth(), boardImage.getHeight(), s2, s2);
			graphics.setClip(0, h - s2, w, s2);
			graphics.fillRoundRect(x, y, boardImage.getWidth(), boardImage.getHeight(), s2, s2);

			graphics.setClip(0, 0, w, h);

			final int pieceDiam = layout3.cellSize;

			// Tiles the piece image over every cell at the same padding offset drawBoard uses,
			// minus the drop band.
			for (int i = 0; i < game.getBoardSize(); i++) {
				for (int j = 0; j < game.getBoardSize(); j++) {
					int X = x + s2 + pieceDiam * j;
					int Y = y + s2 + pieceDiam * i;
					Graphics g = graphics;
					Image pieceImage = this.pieceImage;
					
					g.drawImage(pieceImage, X, Y, Graphics.LEFT | Graphics.TOP);
				}

			}

			this.boardDirty = false;
		}

	}

	public void buildAnimationImage() {
		
		if (layout3.boardWidth == 0 || layout3.boardHeight == 0)
			return;

		if (animationImage == null) {
			// The image is dropHeight taller than the board so a piece can start falling above it.
			animationImage = Image.createImage(layout3.boardWidth, layout3.boardHeight + layout3.dropHeight);
		} else
			if (animationImage != null && (animationImage.getWidth() != layout3.boardWidth || animationImage.getHeight() != layout3.boardHeight + layout3.dropHeight)) {
				releaseImage(animationImage);
				animationImage = null;
				animationImage = Image.createImage(layout3.boardWidth, layout3.boardHeight + layout3.dropHeight);
			}
		
		TFile.clearImage(animationImage, 0x00000000);
		Graphics graphics = animationImage.getGraphics();


		// States up to 3 and state 9 show the current board; other states outside 5 and 6 leave
		// the layer cleared.
		if (getState() <= 3 || getState() == 9) {
			drawBoard(graphics, game.getBoardState());
		}

		if (getState() == 5 || getState() == 6) {
			
			int col = game.lastMove;
			
			// Setup frame: the number of empty cells in the column, minus one, is the landing row,
			// e.g. 7 empty cells give 6 steps and 1200 ms; the board before the move is drawn.
			if (animationPhase == -1) {
				animationStart = System.currentTimeMillis();
				animationPhase = 0;
				animationElapsed = 0;
				animationSteps = 0;
				for (int i = 0; i < game.previousBoard.length; i++)
					if (game.previousBoard[i][col] == 0)
						animationSteps++;
				animationSteps = animationSteps - 1;
				animationDuration = 200 * animationSteps;								
				drawBoard(graphics, game.previousBoard);
			} else if (animationPhase == 0) {
				// Each call advances the clock by 1000 divided by averageNanos clamped to 20..60,
				// e.g. 40 gives 25 ms per frame.
				long nanos = frameTimer.averageNanos;
				if (nanos < 20)
					nanos = 20;
				if (nanos > 60)
					nanos = 60;
				int fps = (int) nanos;
				int elapsed = 1000 / fps; 

				animationElapsed += elapsed;

				// Once past the duration the final board is drawn and the next call ends the drop;
				// with 0 steps the duration is 0, so the first frame lands here and the division
				// below never divides by zero.
				if (animationElapsed > animationDuration) {
					drawBoard(graphics, game.getBoardState());
					animationPhase = 9;
				} else {
					drawBoard(graphics, game.previousBoard);
					int color = 0x00FFFF00;
					if (getState() != 5)
						color = 0x00FF0000;
					graphics.setColor(color);
					int Y = 0;
					int pieceDiam = layout3.cellSize;
					int point1 = layout3.dropHeight + layout3.padding;
					int point2 = animationSteps * pieceDiam;

					int finalLoc = point1 + point2;
					if (animationElapsed > animationDuration)
						animationElapsed = animationDuration;
					// Y grows linearly to the landing row's top, e.g. finalLoc=40+4+6*33=242 and
					// 600 of 1200 ms gives Y=121.
					long yt = animationElapsed * finalLoc;
					long deltaY = yt / animationDuration;
					Y = (int) deltaY;
					graphics.fillRoundRect(layout3.padding + (col * pieceDiam), Y, pieceDiam, pieceDiam, pieceDiam / 2, pieceDiam / 2);
				}
			} else if (animationPhase == 9) {
				// Hands the turn over: a yellow drop (5) leads to 3 and a red drop (6) to 2.
				animationPhase = -1;
				setState(getState() == 5 ? 3 : 2);
				drawBoard(graphics, game.getBoardState());
			}
		}

		this.animationDirty = false;
	}

	public void startComputerMove() {
		if (!busy)
			if (getState() == 3 && !game.isFinished() && game.isSecondModeOneTurn()) {
				busy = true;
				new StatusCheckThread(this).start();
			}

	}

	public void endGame() {
		// Skipped during a drop animation and once state 9 is reached, so the result transition is
		// posted only once per finished game.
		if ((getState() < 5 || getState() > 6) && game.isFinished() && getState() != 9) {
			setState(9);
			postCommand(new LoadingTransition(this));
		}
	}

	@Override
	protected boolean pointerClickedAt(int x, int y) {
		boolean result = super.pointerClickedAt(x, y);

		if (!result) {
			if (busy) {
				result = false;
			} else {
				int col = columnAt(x, y);
				if (col > -1) {
					if (getState() == 2 || getState() == 3) {
						// A human move needs state 2 or 3, an unfinished game, not
						// isSecondModeOneTurn, and a legal column; a successful placeMove starts
						// the matching drop animation.
						if (!game.isFinished() && !game.isSecondModeOneTurn() && game.isMoveLegal(col)) {
							if (game.placeMove(col)) {
								setState(getState() == 2 ? 5 : 6);
							}
							animationDirty = true;
						}
					}
				}
				// Any click on the result screen starts a new size-7 game.
				if (getState() == 9) {
					game.startGame(7);
				}
				// Every click not consumed by the superclass counts as handled unless busy, even
				// outside the board.
				result = true;
			}
		}
		return result;
	}

	public int getState() {
		return state;
	}

	@Override
	public void onShow() {
		super.onShow();
		if (frameImage != null) {
			try {
				releaseImage(frameImage);
			} catch (Exception e) {
				logLine("BS " + e);				
			} finally {
				// Cleared in finally so refresh loads the background again even if releasing
				// failed.
				frameImage = null;
			}			
		}
		onPauseHook();
	}

	@Override
	public void refresh() {
		super.refresh();
		if (frameImage == null)
			try {
				frameImage = loadImage2(getMaxKey() + themePath + "/" + backgroundName);
			} catch (Exception e) {
				logLine("BS " + e);
			}
		tracker.reset();	
		showEraser = true;
		starsEnabled = true;
		onReadyHook();
		// A fresh timer restarts the frame-time average used by the drop animation.
		frameTimer = new FrameTimer("repaint()");
	}

	@Override
	public void onReadyHook() {
		// Each call starts a new GameLoop thread at maximum priority after setting running.
		running = true;
		renderThread = new GameLoop(this);
		renderThread.setPriority(Thread.MAX_PRIORITY);
		renderThread.start();
	}

	public int columnAt(int x, int y) {
		// Coordinates are made relative to the first cell and the top of the drop band, e.g.
		// boardX 0, padding 4, cellSize 33: x=70 gives mapX 66 and column 2.
		int mapX = x - layout3.boardX - layout3.padding;
		int mapY = (y - layout3.boardY) + layout3.dropHeight;

		int maxX = layout3.touchWidth;
		int maxY = layout3.dropHeight + layout3.boardHeight; 
		
		if (mapX >= 0 && mapY >= 0) {
			if (mapX <= maxX && mapY <= maxY)				
				return mapX / layout3.cellSize;
		}
		return -1;
	}

}
