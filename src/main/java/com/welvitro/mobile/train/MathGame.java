/*
 * Mini game that asks the player for a number and shows three numbered answer tiles. In mode 0 the
 * answer is how many copies of an image are drawn on a board; in mode 9 it is the result of an
 * arithmetic question. start builds a round: it picks the target, fills the tile values and puts
 * the target on one tile. layoutContent positions the board and tiles, drawContent paints them by
 * state, and pointerClickedAt checks taps while state is 1. refresh loads the images, starts a
 * round and starts the game-loop thread; onShow stops the loop and releases those images.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.DeviceMetrics;
import com.welvitro.mobile.train.customize.TFile;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Image;

public class MathGame extends BaseScreen {
	/**
	 * Background file name, set in the static block and appended to the theme path in refresh.
	 */
	public static String backgroundImageName;

	private Image boardImage;

	private Thread animThread = null;

	FrameTimer repaintCommand = new FrameTimer("repaint()");

	private ThreadLock imageLock = new ThreadLock();

	private Rect3 boardRect = new Rect3();

	private Rect3 answerRect = new Rect3();

	Image blackBoardImage = null;

	Image blueImage = null;

	Image greenImage = null;

	Image redImage = null;

	private Random rng = new Random();

	/**
	 * Index into BaseScreen.toolNames for the image counted in mode 0; it is stored under the
	 * "math" setting.
	 */
	private int currentImageIndex = 0;

	SoundQueue animator = new SoundQueue();

	private int patternIndex = 0;

	/**
	 * Tile slot, 0 to 2, that holds the correct answer; the sequence moves one step each round.
	 */
	private int[] patternOrder = { 0, 2, 1, 2, 0, 2, 1, 0, 1, 0, 1, 2, 1, 2, 0 };

	/**
	 * Correct answer of the current round: the number of images drawn in mode 0, or the question's
	 * count in mode 9.
	 */
	private int targetValue = 1;

	private int[] choices = { 1, 4, 7 };

	private Point[] answerTiles = new Point[3];

	/**
	 * Source of wrong answers. Each round scans it from the start, so only its first values are
	 * normally used; for target 4, the 4 is skipped and 8, 1, 3 are taken.
	 */
	private int[] numberPool = { 4, 8, 1, 3, 7, 9, 5, 3, 2, 6, 9, 2, 8, 5, 4, 1, 7, 2, 6, 3, 4, 8, 1, 3, 7, 9, 5, 3, 2, 6, 9, 2, 8, 5, 4, 4, 8, 1, 3, 7, 9, 5, 3, 2, 6, 9, 2, 8, 5, 4, 1, 7, 2, 6, 3, 4, 8, 1, 3, 7, 9, 5, 3, 2, 6, 9, 2, 8, 5, 4 };

	/**
	 * Arithmetic prompts for mode 9, each paired with its expected answer in count.
	 */
	private LocalizedText[] questions = { new LocalizedText(this, "1 + 3 =", 4), new LocalizedText(this, "2 + 1 =", 3), new LocalizedText(this, "2 + 2 =", 4), new LocalizedText(this, "2 + 3 =", 5), new LocalizedText(this, "2 + 4 =", 6), new LocalizedText(this, "4 + 5 =", 9), new LocalizedText(this, "3 + 4 =", 7), new LocalizedText(this, "2 - 1 =", 1), new LocalizedText(this, "1 + 1 =", 2), new LocalizedText(this, "3 + 1 =", 4), new LocalizedText(this, "5 - 2 =", 3), new LocalizedText(this, "2 + 2 =", 4), new LocalizedText(this, "7 + 2 =", 9), new LocalizedText(this, "6 - 3 =", 3), new LocalizedText(this, "4 + 5 =", 9), new LocalizedText(this, "9 - 1 =", 8), new LocalizedText(this, "2 x 1 =", 2), new LocalizedText(this, "2 x 2 =", 4), new LocalizedText(this, "4 \u00f7 2 =", 2), new LocalizedText(this, "7 - 3 =", 4), new LocalizedText(this, "2 + 7 =", 9), new LocalizedText(this, "2 x 3 =", 6), new LocalizedText(this, "8 \u00f7 4 =", 2), new LocalizedText(this, "4 + 4 =", 8), new LocalizedText(this, "7 - 2 =", 5), new LocalizedText(this, "3 x 3 =", 9), new LocalizedText(this, "9 \u00f7 1 =", 9), new LocalizedText(this, "3 + 4 =", 7), new LocalizedText(this, "5 - 4 =", 1), new LocalizedText(this, "6 + 2 =", 8), new LocalizedText(this, "9 - 7 =", 2), new LocalizedText(this, "2 x 3 =", 6), new LocalizedText(this, "3 x 2 =", 6), new LocalizedText(this, "1 + 8 =", 9), new LocalizedText(this, "5 - 1 =", 4), new LocalizedText(this, "4 + 4 =", 8), new LocalizedText(this, "7 - 6 =", 1), new LocalizedText(this, "1 x 3 =", 3), new LocalizedText(this, "6 \u00f7 2 =", 3), new LocalizedText(this, "8 \u00f7 2 =", 4), new LocalizedText(this, "13 + 4 =", 17), new LocalizedText(this, "9 + 5 =", 14), new LocalizedText(this, "9 + 15 =", 24), new LocalizedText(this, "6 + 6 =", 12), new LocalizedText(this, "19 + 3 =", 22), new LocalizedText(this, "5 + 11 =", 16), new LocalizedText(this, "3 + 14 =", 17), new LocalizedText(this, "7 + 7 =", 14), new LocalizedText(this, "13 + 5 =", 18), new LocalizedText(this, "23 - 4 =", 19), new LocalizedText(this, "17 - 7 =", 10), new LocalizedText(this, "16 - 5 =", 11), new LocalizedText(this, "11 - 5 =", 6), new LocalizedText(this, "16 - 7 =", 9), new LocalizedText(this, "22 - 7 =", 15), new LocalizedText(this, "13 - 6 =", 7), new LocalizedText(this, "20 - 12 =", 8), new LocalizedText(this, "21 - 15 =", 6), new LocalizedText(this, "3 x 7 =", 21), new LocalizedText(this, "2 x 8 =", 16), new LocalizedText(this, "3 x 6 =", 18), new LocalizedText(this, "2 x 5 =", 10), new LocalizedText(this, "2 x 7 =", 14), new LocalizedText(this, "3 x 4 =", 12), new LocalizedText(this, "4 x 4 =", 16), new LocalizedText(this, "3 x 8 =", 24), new LocalizedText(this, "3 x 9 =", 27), new LocalizedText(this, "8 \u00f7 2 =", 4), new LocalizedText(this, "12 \u00f7 3 =", 4), new LocalizedText(this, "15 \u00f7 5 =", 3), new LocalizedText(this, "14 \u00f7 7 =", 2), new LocalizedText(this, "18 \u00f7 3 =", 6), new LocalizedText(this, "14 \u00f7 2 =", 7), new LocalizedText(this, "20 \u00f7 4 =", 5), new LocalizedText(this, "16 \u00f7 4 =", 4), new LocalizedText(this, "9 \u00f7 3 =", 3) };

	private int questionIndex = 0;

	/**
	 * The code uses 0 while a round is being set up, 1 while waiting for a tap, 3 after a correct
	 * tap and 4 after a wrong one. Taps and commands are handled only in state 1.
	 */
	private int state = 0;

	private int attempts = 0;

	/**
	 * Mode read from mathTypeKey: 0 is counting images, 9 is arithmetic questions.
	 */
	private int mode3 = 0;

	private int selectedTile = -1;

	private long tapTimeMs = -1L;

	private String initialText = "3+4=";

	private Random random = new Random(System.currentTimeMillis());

	/**
	 * Restores the image index and mode, then calls start, which also creates the answer Points
	 * that layoutContent writes into.
	 */
	public MathGame() {
		setName("math");
		timers.addElement(repaintCommand);
		Integer num = (Integer) GameSettings2.instance.getValue("math");
		if (num != null) {
			currentImageIndex = num.intValue();
		}
		num = (Integer) GameSettings2.instance.getValue(GameSettings2.mathTypeKey);
		if (num != null) {
			mode3 = num.intValue();
		}

		start();
	}

	/**
	 * Static accessors that take the game as an argument; setState returns the value it stored.
	 */
	static int getState(MathGame mg) {
		return mg.state;
	}

	static int setState(MathGame mg, int state) {
		mg.state = state;
		return state;
	}

	static long getTapTimeMs(MathGame mg) {
		return mg.tapTimeMs;
	}

	public Image loadCountImage(int maxDimension) throws IOException {
		// Cache key per image index; for example, index 2 gives 2*1000 + 9000 + 90 = 11090.
		int itemid = currentImageIndex * 1000 + 9000 + 90;
		Image img = (Image) imageCache.get(itemid);
		if (img == null) {
			// Left-pads to three digits: "00090" becomes "090", and a buttonSize of 48 becomes
			// "048". These form the "#090%048" prefix of the image path.
			String code = new StringBuffer().append("000").append(90).toString();
			code = code.substring(code.length() - 3, code.length());

			String resourceIndex = new StringBuffer().append("000").append(buttonSize).toString();
			resourceIndex = resourceIndex.substring(resourceIndex.length() - 3, resourceIndex.length());

			img = loadImage2(new StringBuffer().append("#").append(code).append("%").append(resourceIndex).append(themePath).append("/").append(BaseScreen.toolNames[currentImageIndex]).append(".png").toString());

			if (img.getWidth() > maxDimension || img.getHeight() > maxDimension) {
				TFile.scale(img, maxDimension, maxDimension);
			}

			// Cache cost is estimated at 4 bytes per pixel.
			imageCache.put(itemid, img, img.getWidth() * img.getHeight() * 4, null);
		}

		return img;
	}

	@Override
	protected void drawContent(ClippedGraphics g) throws IOException {
		if (needsRedraw) {
			drawFullImage(frameImage, g);
			needsRedraw = true;
		}

		// Resource 10400002 is used as the button height; the border is an eighth of it, for
		// example 96 gives 12.
		int buttonHeight = ((Integer) Resources.instance.get(10400002)).intValue();
		int border = buttonHeight / 8;

		DeviceMetrics metrics = TFile.getMetrics();
		// Image spacing is half the screen density, raised by half on screens over 6 inches; for
		// example, 320 dpi gives 160, or 240 on a large screen.
		int medium = metrics.densityDpi / 2;
		if (metrics.inches > 6) {
			medium = medium + medium / 2;
		}

		boardRect.union(answerRect);

		if (mode3 == 0) {
			if (useAltIcons) {
				g.drawImage(blackBoardImage, boardRect.left, boardRect.top, 20);
			} else {
				g.setColor(Colors.COLOR_BROWN);
				g.fillRect(boardRect.left, boardRect.top, boardRect.width, boardRect.height);
				g.setColor(13421772);
				g.fillRect(boardRect.left + border, boardRect.top + border, boardRect.width - border * 2, boardRect.height - border * 2);
			}

			// Each threshold on targetValue adds one more position: the center first, then
			// diagonal, vertical and horizontal offsets of medium, up to nine positions.
			for (int i = 0; i < targetValue; i++) {
				Image img1 = loadCountImage(medium - border);
				if (targetValue > 0) {
					g.drawImage(img1, boardRect.left + boardRect.width / 2, boardRect.top + boardRect.height / 2, 3);
				}
				if (targetValue > 1) {
					g.drawImage(img1, boardRect.left + medium + boardRect.width / 2, boardRect.top + medium + boardRect.height / 2 - medium / 10, 3);
				}
				if (targetValue > 2) {
					g.drawImage(img1, boardRect.left - medium + boardRect.width / 2, boardRect.top - medium + boardRect.height / 2 + medium / 10, 3);
				}
				if (targetValue > 3) {
					g.drawImage(img1, boardRect.left + medium + boardRect.width / 2, boardRect.top - medium + boardRect.height / 2 + medium / 10, 3);
				}
				if (targetValue > 4) {
					g.drawImage(img1, boardRect.left - medium + boardRect.width / 2, boardRect.top + medium + boardRect.height / 2 - medium / 10, 3);
				}
				if (targetValue > 5) {
					g.drawImage(img1, boardRect.left + boardRect.width / 2, boardRect.top + medium + boardRect.height / 2, 3);
				}
				if (targetValue > 6) {
					g.drawImage(img1, boardRect.left + boardRect.width / 2, boardRect.top - medium + boardRect.height / 2, 3);
				}
				if (targetValue > 7) {
					g.drawImage(img1, boardRect.left + medium + boardRect.width / 2 + medium / 10, boardRect.top + boardRect.height / 2, 3);
				}
				if (targetValue > 8) {
					g.drawImage(img1, boardRect.left - medium + boardRect.width / 2 - medium / 10, boardRect.top + boardRect.height / 2, 3);
				}
			}
		} else if (mode3 == 9) {
			if (useAltIcons) {
				g.drawImage(blackBoardImage, boardRect.left, boardRect.top, 20);
			} else {
				g.setColor(Colors.COLOR_BROWN);
				g.fillRect(boardRect.left, boardRect.top, boardRect.width, boardRect.height);
				g.setColor(0);
				g.fillRect(boardRect.left + border, boardRect.top + border, boardRect.width - border * 2, boardRect.height - border * 2);
			}
			// The font is sized to fit the board minus four borders. In state 3 the answer is
			// added after the question.
			g.setFont(TFile.getFont(questions[questionIndex].str, boardRect.width - border * 4, boardRect.height - border * 4, 256));
			g.setColor(16711422);
			g.drawString(new StringBuffer().append(questions[questionIndex].str).append((state == 3) ? new StringBuffer().append(" ").append(targetValue).toString() : "").toString(), boardRect.left + border + (boardRect.width - border * 2) / 2, boardRect.top + border + (boardRect.height - border * 2) / 2 - g.getFont().getHeight() / 2, 17);
		}

		g.setFont(Fonts.proportionalBoldLarge);
		int normalFontHeight = g.getFont().getHeight();
		// Tile colour: red for the tapped tile in state 4, green for the tapped tile in state 3,
		// and the default colour otherwise.
		for (int i = 0; i < answerTiles.length; i++) {
			Point tile = answerTiles[i];

			if (useAltIcons) {
				Image tileImage = blueImage;

				if (selectedTile == i && state == 4) {
					tileImage = redImage;
				} else if (selectedTile == i && state == 3) {
					tileImage = greenImage;
				}

				g.drawImage(tileImage, tile.posX - buttonHeight / 2, tile.posY - buttonHeight / 2, 20);
			} else {
				if (selectedTile == i && state == 4) {
					g.setColor(16711680);
				} else if (selectedTile == i && state == 3) {
					g.setColor(65280);
				} else {
					g.setColor(16711422);
				}
				g.fillRoundRect(tile.posX - buttonHeight / 2, tile.posY - buttonHeight / 2, buttonHeight, buttonHeight, buttonHeight, buttonHeight);
				g.setColor(Colors.COLOR_DARK_BLUE);
				g.fillRoundRect(tile.posX - buttonHeight / 2 + border, tile.posY - buttonHeight / 2 + border, buttonHeight - border * 2, buttonHeight - border * 2, buttonHeight - border * 2, buttonHeight - border * 2);
			}

			g.setColor(16711422);
			// Anchor 17 is MIDP's TOP|HCENTER; moving up half the font height centers the number
			// vertically on the tile.
			g.drawString(new StringBuffer().append("").append(choices[i]).toString(), tile.posX, tile.posY - normalFontHeight / 2, 17);
		}
	}

	@Override
	public void layoutContent() {
		// With alternative icons, the board is a square sized by the shorter screen side and the
		// answer strip is a quarter of that. Otherwise two button bands are reserved and the board
		// gets 3/4 of the rest. Example: 800x480 landscape with an 80 button leaves 640, giving a
		// 480-wide board at x=80 and a 160-wide answer area at x=560.
		int buttonSize = ((Integer) Resources.instance.get(10400002)).intValue();

		if (useAltIcons) {
			if (getWidth() > getHeight()) {
				int clampMax = getHeight();
				int clampMin = getHeight();
				boardRect = new Rect3(buttonSize, 0, clampMax, clampMin);
				answerRect = new Rect3(buttonSize + clampMax, 0, clampMax / 4, clampMin);
			} else {
				int clampMax = getWidth();
				int clampMin = getWidth();
				boardRect = new Rect3(0, buttonSize, clampMax, clampMin);
				answerRect = new Rect3(0, buttonSize + clampMin, clampMax, clampMin / 4);
			}
		} else {
			if (getWidth() > getHeight()) {
				int remainingWidth = getWidth() - buttonSize * 2;
				int availableHeight = getHeight();
				boardRect = new Rect3(buttonSize, 0, remainingWidth * 3 / 4, availableHeight);
				answerRect = new Rect3(buttonSize + remainingWidth * 3 / 4, 0, remainingWidth / 4, availableHeight);
			} else {
				int availableWidth = getWidth();
				int remainingWidth = getHeight() - buttonSize * 2;
				boardRect = new Rect3(0, buttonSize, availableWidth, remainingWidth * 3 / 4);
				answerRect = new Rect3(0, buttonSize + remainingWidth * 3 / 4, availableWidth, remainingWidth / 4);
			}
		}

		// spread the answer tiles along the longer side of the answer area
		int currentX = answerRect.left;
		int currentY = answerRect.top;
		for (int i = 0; i < answerTiles.length; i++) {

			if (answerRect.width > answerRect.height) {
				currentX += answerRect.width / 4;
				currentY = answerRect.top + answerRect.height / 2;
			} else {
				currentY += answerRect.height / 4;
				currentX = answerRect.left + answerRect.width / 2;
			}

			answerTiles[i].posX = currentX;
			answerTiles[i].posY = currentY;
		}
	}

	@Override
	public void prepareShow() {
		Integer num = (Integer) GameSettings2.instance.getValue(GameSettings2.mathTypeKey);
		// The pen label shows "1/2" for mode 0 or no setting, and "2/2" otherwise.
		penLabel = ((num == null || num.intValue() == 0) ? "1/2" : "2/2");
	}

	@Override
	public String[] getExtraLabels() {
		return new String[] { "1/2", "2/2" };
	}

	@Override
	public void onCommand(String command) {
		// "clear" and "more" both use up a trial and start a new round. "stars" switches the mode
		// between 0 and 9, saves it and restarts.
		if (state == 1) {
			if ("clear".equals(command)) {
				consumeTrial();
				start();
			} else if ("more".equals(command)) {
				consumeTrial();
				start();
			} else if ("stars".equals(command)) {
				Integer num = (Integer) GameSettings2.instance.getValue(GameSettings2.mathTypeKey);
				num = (num == null || num.intValue() == 0) ? new Integer(9) : new Integer(0);
				GameSettings2.instance.setValue(GameSettings2.mathTypeKey, num);

				prepareShow();
				start();
			}
		}
	}

	@Override
	protected boolean pointerClickedAt(int x, int y) {
		if (super.pointerClickedAt(x, y)) {
			return true;
		}

		// Every tap is reported as handled, including taps outside the tiles and taps outside
		// state 1.
		if (state != 1) {
			return true;
		}

		int buttonHeight = ((Integer) Resources.instance.get(10400002)).intValue();
		// The hit box is the button square shrunk by one border on each side, with edges excluded.
		// Example: a 96 button at (200,300) accepts x strictly between 164 and 236.
		int halfCircleSize = buttonHeight / 2;
		int border = buttonHeight / 8;

		for (int i = 0; i < answerTiles.length; i++) {
			Point tile = answerTiles[i];

			if (x > tile.posX - halfCircleSize + border && x < tile.posX + halfCircleSize - border && y > tile.posY - halfCircleSize + border && y < tile.posY + halfCircleSize - border) {

				selectedTile = i;
				tapTimeMs = TFile.nanoTimeMs();
				// A correct tap posts a RoundStarter carrying the current attempts count. A wrong
				// tap sets state 4, which the state check above then rejects for further taps.
				if (targetValue == choices[selectedTile]) {
					state = 3;

					int round = attempts;
					postCommand(new RoundStarter(this, round));
				} else {
					state = 4;
					attempts++;
				}

				return true;
			}
		}

		return true;
	}

	@Override
	public void onShow() {
		super.onShow();

		// Stops the loop, then releases the background, board and alternative-icon images; refresh
		// loads them again. frameImage is cleared in finally even if its release fails.
		onPauseHook();

		if (frameImage != null) {
			try {
				releaseImage(frameImage);
			} catch (Exception e) {
				logLine(new StringBuffer().append("BS ").append(e).toString());
			} finally {
				frameImage = null;
			}
		}

		try {
			// The board image is released while imageLock is held.
			imageLock.lock();
			releaseImage(boardImage);
			boardImage = null;
		} finally {
			imageLock.unlock();
		}

		if (blackBoardImage != null) {
			releaseImage(blackBoardImage);
			blackBoardImage = null;
		}
		if (blueImage != null) {
			releaseImage(blueImage);
			blueImage = null;
		}
		if (greenImage != null) {
			releaseImage(greenImage);
			greenImage = null;
		}
		if (redImage != null) {
			releaseImage(redImage);
			redImage = null;
		}
	}

	@Override
	public void refresh() {
		super.refresh();

		// Resets the animator, reloads the background if it is missing, and, with alternative
		// icons, scales the board to the shorter screen side and the tiles to button size. A
		// failed load is only logged. Then it starts a round, sets the screen flags and starts the
		// loop.
		animator.reset();

		consumeTrial();
		needsRedraw = true;

		if (frameImage == null) {
			try {
				frameImage = loadImage2(new StringBuffer().append(getMaxKey()).append(themePath).append("/").append(backgroundImageName).toString());
			} catch (Exception e) {
				logLine(new StringBuffer().append("BS ").append(e).toString());
			}
		}

		if (useAltIcons) {
			try {
				blackBoardImage = loadImage2(new StringBuffer().append(themePath).append("/black_board.jpg").toString());
				int dimension = Math.min(getWidth(), getHeight());
				TFile.scale(blackBoardImage, dimension, dimension);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				blueImage = loadImage2(new StringBuffer().append(themePath).append("/b_math.png").toString());
				int dimension = ((Integer) Resources.instance.get(10400002)).intValue();
				TFile.scale(blueImage, dimension, dimension);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				greenImage = loadImage2(new StringBuffer().append(themePath).append("/b_math_g.png").toString());
				int dimension = ((Integer) Resources.instance.get(10400002)).intValue();
				TFile.scale(greenImage, dimension, dimension);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				redImage = loadImage2(new StringBuffer().append(themePath).append("/b_math_r.png").toString());
				int dimension = ((Integer) Resources.instance.get(10400002)).intValue();
				TFile.scale(redImage, dimension, dimension);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		start();

		nextEnabled = true;

		showAddButton = true;

		showEraser = false;

		showExtra = false;

		starsEnabled = true;

		onReadyHook();

		unlock((String) BaseScreen.defaultValues.get("math"));
	}

	@Override
	public void onPauseHook() {
		running = false;
	}

	@Override
	public void onReadyHook() {
		running = true;
		// Each call starts a new GameLoopThread4 at priority 10, which is Thread.MAX_PRIORITY.
		animThread = new GameLoopThread4(this);
		animThread.setPriority(10);
		animThread.start();
	}

	@Override
	public void start() {
		state = 0;
		attempts = 0;

		Integer num = (Integer) GameSettings2.instance.getValue(GameSettings2.mathTypeKey);
		if (num != null) {
			mode3 = num.intValue();
		}

		// Mode 0 moves cyclically to the next image, saves the index, then picks a new count.
		if (mode3 == 0) {
			currentImageIndex++;
			if (currentImageIndex >= BaseScreen.toolNames.length) {
				currentImageIndex = 0;
			}

			GameSettings2.instance.setValue("math", new Integer(currentImageIndex));

			// pick a new count that differs from the previous one
			Random rng2 = new Random(TFile.nanoTimeMs());
			int newNumber = 0;
			do {
				// nextFloat()*10 truncates to 0..9 and 0 is raised to 1, so counts run 1..9. The
				// loop repeats until the count differs from the previous one; for example, 0.03
				// gives 0, which becomes 1.
				newNumber = (int) (rng2.nextFloat() * 10);

				if (newNumber <= 0) {
					newNumber = 1;
				} else if (newNumber >= 10) {
					newNumber = 10;
				}
			} while (newNumber == targetValue);

			targetValue = newNumber;
		} else if (mode3 == 9) {
			// Mode 9 moves cyclically to the next question and takes its count as the target.
			questionIndex++;
			if (questionIndex >= questions.length) {
				questionIndex = 0;
			}

			targetValue = questions[questionIndex].count;
		}

		int choicesCount = 0;
		for (int i = 0; i < numberPool.length; i++) {
			if (choicesCount == 3) {
				break;
			}

			if (numberPool[i] != targetValue) {
				choices[choicesCount] = numberPool[i];

				if (targetValue > 10) {
					// For targets above 10, a wrong answer becomes the target plus or minus the
					// pool value, with a random sign; for example, target 17 with pool value 4
					// gives 13 or 21.
					choices[choicesCount] = (rng.nextDouble() > 0.5 ? -1 : 1) * numberPool[i] + targetValue;
				}

				choicesCount++;
			}
		}

		patternIndex++;
		if (patternIndex >= patternOrder.length) {
			patternIndex = 0;
		}

		// put the right answer on one of the tiles
		choices[patternOrder[patternIndex]] = targetValue;

		for (int i = 0; i < answerTiles.length; i++) {
			// Points are created once and kept across rounds; their positions come only from layoutContent.
			if (answerTiles[i] == null) {
				answerTiles[i] = new Point();
			}
		}

		prepareShow();

		// Taps are accepted only once this is set to 1.
		state = 1;
	}

	static {
		backgroundImageName = "wood.jpg";
	}

}
