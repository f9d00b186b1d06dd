/*
 * Shows a full-screen background photo behind a grid of IconButtons, one per toolNames entry
 * except skipIndex. refresh advances the background, lays out and resets the buttons, and starts a
 * RefreshThread2 through onReadyHook. onShow clears running and releases the background and button
 * images.
 */
package com.welvitro.mobile.train;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MusicScreen extends BaseScreen {

	public static String[] backgroundNames = new String[] { "bg1", "bg2", "bg3" };

	public static int skipIndex = 5;

	public static int tileCount = 10;

	public static boolean pointerEnabled = !BaseScreen.useAltIcons;

	private Image backgroundImage;

	Point position = new Point(0, 0);

	Point lastPosition = null;

	private Thread animThread = null;

	FrameTimer repaintCommand = new FrameTimer("repaint()");

	private int backgroundIndex = 1;

	private int[] pointsBuffer = new int[0];

	public MusicScreen() {
		super();

		setName("music");

		timers.addElement(repaintCommand);

		// With tileCount 10 and skipIndex 5, index 5 is bumped to 6 inside the loop, so indices 0
		// to 4 and 6 to 9 give at most nine buttons, matching the 3 by 3 grid in onSizeChanged.
		for (int index = 0; index < tileCount; index++) {
			if (index == skipIndex) {
				index++;
			}

			if (index < toolNames.length) {
				buttons.addElement(new IconButton(this, 1, 1, toolNames[index], 1, 1, Colors.rgb(91, 161, 229)));
			}
		}

		start();
	}

	@Override
	protected void drawContent(final ClippedGraphics g) {

		g.setClipRegion(new Rect3(0, 0, getWidth(), getHeight()));
		g.setClip(0, 0, getWidth(), getHeight());

		// Draw the background photo.
		if (backgroundImage != null) {
			g.drawImage(backgroundImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	@Override
	public void onSizeChanged(final int width, final int height) {
		super.onSizeChanged(width, height);

		int x, y, dX, dY, x2, y2, dX2, dY2, iWidth, iHeight;

		final int columns = tileCount == 10 ? 3 : width > height ? 4 : 3;
		final int rows = tileCount == 10 ? 3 : width > height ? 3 : 4;

		// Cell size comes from the shorter side. For 240 by 320, the cells are 60, dX is 15, dY is
		// 35 and both offsets are 0. For 320 by 240, the cells are 60, both gaps are 15, and dX2
		// is 40, which centres the grid horizontally.
		x = width > height ? height / (columns + 1) : width / (columns + 1);
		y = x > height / (rows + 1) ? x : height / (rows + 1);

		iWidth = iHeight = (x > y ? y : x);

		dX = width > height ? height : width;

		dX = (dX - (iWidth * columns)) / 4;
		dY = (height - (iHeight * rows)) / 4;

		dX2 = (width - ((iWidth * columns) + (dX * (columns + 1)))) / 2;
		dY2 = (height - ((iHeight * rows) + (dY * (rows + 1)))) / 2;

		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < columns; c++) {
				x2 = (c * iWidth) + ((c + 1) * dX);
				y2 = (r * iHeight) + ((r + 1) * dY);
				int index = (r * columns) + c;
				// Buttons beyond the grid's cell count keep their previous bounds.
				if (index < buttons.size()) {
					final IconButton button = (IconButton) buttons.elementAt(index);
					button.left = x2 + dX2;
					button.top = y2 + dY2;
					button.width = iWidth;
					button.height = iHeight;
				}
			}
		}
	}

	@Override
	public void onCommand(final String value) {
		if ("more".equals(value)) {
			final Image oldImage = backgroundImage;

			// The new image is loaded before the old one is released; if loading throws, the
			// background is left null and the old image is still released.
			try {
				backgroundIndex++;
				if (backgroundIndex >= backgroundNames.length) {
					backgroundIndex = 0;
				}
				backgroundImage = loadImage2(getMaxKey() + themePath + "/" + backgroundNames[backgroundIndex] + ".jpg");
			} catch (final Exception e) {
				backgroundImage = null;
				e.printStackTrace();
			}

			if (oldImage != null) {
				BaseScreen.releaseImage(oldImage);
			}
		}
	}

	@Override
	public void onShow() {
		super.onShow();

		onPauseHook();

		if (backgroundImage != null) {
			BaseScreen.releaseImage(backgroundImage);
			backgroundImage = null;
		}

		for (int index = 0; index < buttons.size(); index++) {
			final IconButton iButton = (IconButton) buttons.elementAt(index);
			BaseScreen.releaseImage(IconButton.getImage(iButton));
			IconButton.setImage(iButton, null);
		}

		try {
			SoundService.suspend();

		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void refresh() {
		super.refresh();

		consumeTrial();

		try {
			// backgroundIndex starts at 1 and is advanced before loading, so the first refresh
			// loads bg3 and the next load wraps to bg1.
			backgroundIndex++;
			if (backgroundIndex >= backgroundNames.length) {
				backgroundIndex = 0;
			}
			backgroundImage = loadImage2(getMaxKey() + themePath + "/" + backgroundNames[backgroundIndex] + ".jpg");
		} catch (final Exception e) {
			e.printStackTrace();
		}

		// Lay out the buttons for the current size.
		onSizeChanged(getWidth(), getHeight());

		for (int index = 0; index < buttons.size(); index++) {
			final IconButton iButton = (IconButton) buttons.elementAt(index);
			iButton.setActive(false);
			IconButton.setOffset(iButton, 0);
		}

		nextEnabled = true;
		showAddButton = false;
		showEraser = false;
		showExtra = false;
		onReadyHook();

		BaseScreen.unlock((String) BaseScreen.defaultValues.get("music"));
	}

	@Override
	public void onPauseHook() {
		running = false;
	}

	@Override
	public void onReadyHook() {
		// running is set before the thread starts and is cleared by onPauseHook; each call creates
		// a new RefreshThread2 at maximum priority.
		running = true;
		animThread = new RefreshThread2(this);
		animThread.setPriority(Thread.MAX_PRIORITY);
		animThread.start();
	}

	@Override
	public void start() {
	}
}
