package com.welvitro.mobile.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BoardGameRulesTest {

	private static final PlayerTurn W = OthelloBoard.WHITE, B = OthelloBoard.BLACK, E = OthelloBoard.EMPTY;

	@Test
	public void reversiFlipsEveryEnclosedRunAndOnlyThose() {
		OthelloBoard b = new OthelloBoard();
		for (int i = 0; i < 64; i++)
			b.setCell(new IntPoint2(i / 8, i % 8), E);
		// From (4,4): two blacks then white to the right, one black then white downward,
		// black then an empty cell to the left, black then the edge diagonally.
		put(b, W, 4, 7, 6, 4);
		put(b, B, 4, 5, 4, 6, 5, 4, 4, 3, 5, 5, 6, 6, 7, 7);
		assertFalse(b.canFlip(new IntPoint2(4, 2), W)); // a black run that ends on an empty cell
		assertEquals(3, b.play(new IntPoint2(4, 4), W));
		assertSame(W, b.getCell(4, 5));
		assertSame(W, b.getCell(4, 6));
		assertSame(W, b.getCell(5, 4));
		assertSame(B, b.getCell(4, 3));
		assertSame(B, b.getCell(5, 5));
		assertEquals(6, b.countOf(W));
		assertEquals(4, b.countOf(B));

		assertEquals(0, b.play(new IntPoint2(0, 0), W)); // encloses nothing: not placed
		assertSame(E, b.getCell(0, 0));
	}

	@Test
	public void fourInARowWinsInEachDirectionAndThreeDoNot() {
		Board b = new Board();
		int[][][] lines = { { { 6, 0 }, { 5, 0 }, { 4, 0 }, { 3, 0 } }, { { 6, 2 }, { 6, 3 }, { 6, 5 }, { 6, 4 } },
				{ { 6, 0 }, { 5, 1 }, { 4, 2 }, { 3, 3 } }, { { 3, 3 }, { 4, 4 }, { 6, 6 }, { 5, 5 } } };
		for (int l = 0; l < lines.length; l++) {
			b.reset();
			for (int i = 0; i < 4; i++) {
				int[] c = lines[l][i];
				b.grid[c[0]][c[1]] = 1;
				assertEquals("line " + l + " after " + (i + 1), i == 3, b.isWinningColumn(b.grid, c[1]));
			}
		}
	}

	@Test
	public void discsStackUpAColumnUntilItIsFull() {
		GameSession g = new GameSession(null);
		g.board.reset();
		for (int i = 0; i < 7; i++) {
			assertTrue(g.placeMove(2));
			assertEquals(i % 2 + 1, g.board.grid[6 - i][2]);
		}
		assertFalse(g.isMoveLegal(2));
		assertFalse(g.placeMove(2));
		assertFalse(g.isFirstPlayerTurn()); // the refused drop keeps red's turn
		assertFalse(g.isFinished());
	}

	private static void put(OthelloBoard b, PlayerTurn p, int... rc) {
		for (int i = 0; i < rc.length; i += 2)
			b.setCell(new IntPoint2(rc[i], rc[i + 1]), p);
	}
}
