package com.welvitro.mobile.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbelix.android.AppRunner;

import com.welvitro.mobile.train.customize.TFile;

@RunWith(AppRunner.class)
@AppRunner.App("Init5")
public class SlidePuzzleTest {

	private PuzzleCanvas screen;

	@Test
	public void aSwipeTowardTheGapMovesTheTilesInLineAndTheRestoredOrderShowsTheTransition() {
		screen = GameTile.open("slidepuzzle", PuzzleCanvas.class);
		SlidingPuzzle state = screen.state;
		int[][] board = state.getBoard();
		Point gap = state.findBlank();
		int r = gap.posY, c = gap.posX == 0 ? 1 : gap.posX - 1, tile = board[r][c];

		swipe(r, c, c - gap.posX, 0); // away from the gap
		swipe(r, c, 0, r == 0 ? 1 : -1); // across the line
		assertEquals(tile, board[r][c]);
		swipe(r, c, gap.posX - c, 0); // toward it
		assertTrue(AppRunner.until(() -> board[gap.posY][gap.posX] == tile, 2000));
		assertEquals(0, board[r][c]);
		int dr = r == 0 ? 1 : r - 1, dc = c == 0 ? 1 : c - 1, off = board[dr][dc];
		swipe(dr, dc, 0, r - dr); // off the gap's row and column
		assertEquals(off, board[dr][dc]);

		// One swipe of the far tile moves both tiles of the bottom row into the order.
		int[] order = { 1, 2, 3, 4, 5, 6, 0, 7, 8 };
		TFile.lock();
		for (int i = 0; i < 9; i++)
			board[i / 3][i % 3] = order[i];
		TFile.unlock();
		assertFalse(state.isSolved());
		swipe(2, 2, -1, 0);
		assertTrue(AppRunner.until(() -> state.isSolved(), 2000));
		assertTrue(AppRunner.until(() -> GameCanvas2.instance.pendingEffects.size() > 0
				&& GameCanvas2.instance.pendingEffects.elementAt(0) instanceof SlidePuzzleTransition, 3000));
		assertTrue(AppRunner.until(() -> screen.state != state && !screen.state.isSolved(), 8000));
	}

	/** A finger from the middle of a cell one cell across, in the direction (dx, dy). */
	private void swipe(int row, int col, int dx, int dy) {
		BoardLayout l = screen.layout5;
		int x = l.offsetX + col * l.cellWidth + l.cellWidth / 2, y = l.offsetY + row * l.cellHeight + l.cellHeight / 2;
		int sx = Integer.signum(dx) * l.cellWidth, sy = Integer.signum(dy) * l.cellHeight;
		AppRunner.touch(Apps.app.get().getContentView(), x, y, x + sx / 4, y + sy / 4, x + sx / 2, y + sy / 2, x + sx, y + sy);
		AppRunner.idle(300);
	}
}
