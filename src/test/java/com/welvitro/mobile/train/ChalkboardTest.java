/*
 * Draws on the chalkboard screen and drives its stars, more and less buttons. It reads private
 * fields through GameTile.field and counts non-black pixels with chalk. The board image is larger
 * than the screen and centred on it, so screen points are shifted by dx and dy before pixels are
 * read. Each button tap is followed by GameTile.await on digitCounter before the board is checked.
 */
package com.welvitro.mobile.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbelix.android.AppRunner;
import org.pelbelix.android.MicroEmulatorActivity;

@RunWith(AppRunner.class)
@AppRunner.App("Init")
public class ChalkboardTest {

	@Test
	public void strokesDrawChalkAndTheStarsShowADigitThatMoreAndLessStep() {
		ChalkboardCanvas screen = GameTile.open("chalk", ChalkboardCanvas.class);
		Image board = (Image) GameTile.field(screen, "boardImage");
		// Half the size difference on each side; e.g. a board 340 wide on a 320 screen gives dx
		// 10, so screen x 175 is board x 185.
		int dx = (board.getWidth() - screen.getWidth()) / 2, dy = (board.getHeight() - screen.getHeight()) / 2;
		assertEquals(0, chalk(board));
		// A horizontal line at y 200 from x 100 to 250; its midpoint, x 175, must no longer be
		// black.
		AppRunner.touch(MicroEmulatorActivity.T.getContentView(), 100, 200, 150, 200, 200, 200, 250, 200);
		assertNotEquals(0xFF000000, GameTile.pixel(board, 175 + dx, 200 + dy));

		// The stars button shows the digits: the board is wiped and 0 drawn on it to trace.
		AppRunner.tap(25, 25, 500);
		GameTile.await(() -> (int) GameTile.field(screen, "digitCounter") == 0);
		Image digits = (Image) GameTile.field(screen, "boardImage");
		// The same point is black again, so the board was wiped and not just drawn over.
		assertEquals(0xFF000000, GameTile.pixel(digits, 175 + dx, 200 + dy));
		int zero = chalk(digits);
		assertTrue(zero > 0);
		// more (bottom right) shows the next digit, less (above it) steps back
		int corner = ((Integer) Resources.store.get(10400001)).intValue();
		AppRunner.tap(310, 465, 500);
		GameTile.await(() -> (int) GameTile.field(screen, "digitCounter") == 1);
		assertNotEquals(zero, chalk(digits));
		AppRunner.tap(310, 465 - corner, 500);
		GameTile.await(() -> (int) GameTile.field(screen, "digitCounter") == 0);
		// Polled for up to 2 s: the redrawn 0 must give exactly the count of the first 0.
		assertTrue(AppRunner.until(() -> chalk(digits) == zero, 2000)); // 0 again
	}

	/** How many points of the board are not black. */
	private static int chalk(Image board) {
		int[] rgb = new int[board.getWidth() * board.getHeight()];
		board.getRGB(rgb, 0, board.getWidth(), 0, 0, board.getWidth(), board.getHeight());
		int n = 0;
		for (int c : rgb) {
			// Alpha is masked off, so only RGB 0 counts as no chalk; e.g. 0xFF000000 adds 0 and
			// 0xFF010000 adds 1.
			n += (c & 0xFFFFFF) != 0 ? 1 : 0;
		}
		return n;
	}
}
