package com.welvitro.mobile.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbelix.android.AppRunner;

import android.view.View;

@RunWith(AppRunner.class)
@AppRunner.App("Init")
public class FourInARowTest {

	private View view;
	private FourInARowScreen s;

	@Test
	public void discFallsToTheLowestFreeCellTwoPlayersAlternateAndFourInARowWins() {
		view = AppRunner.launch().get().getContentView();
		AppRunner.idle(500);
		tap(160, 24, 1500); // Start
		tap(160, 353, 700); // closes the back-button hint
		tap(120, 420); // the Four in a Row tile
		ReversiTest.until(() -> GameCanvas2.instance.getScreen() instanceof FourInARowScreen);
		s = (FourInARowScreen) GameCanvas2.instance.getScreen();
		ReversiTest.until(() -> s.layout3.cellSize > 0);

		drop(3);
		assertEquals(1, s.game.board.grid[6][3]);
		// The computer answers with one red disc at the bottom of a column or on the yellow one.
		ReversiTest.until(() -> s.getState() == 2 && s.game.moveCount == 2);
		int red = 0;
		for (int c = 0; c < 7; c++)
			for (int r = 0; r < 7; r++)
				if (s.game.board.grid[r][c] == 2) {
					red++;
					assertTrue(r == 6 || r == 5 && c == 3);
				}
		assertEquals(1, red);

		tap(29, 29); // the 1P button: two players, new game
		ReversiTest.until(() -> s.game.mode == 2 && s.game.moveCount == 0 && s.getState() == 2);
		for (int i = 0; i < 7; i++) {
			drop(i % 2); // yellow in column 0, red in column 1
			assertEquals(i % 2 + 1, s.game.board.grid[6 - i / 2][i % 2]);
			ReversiTest.until(() -> s.getState() == 2 || s.getState() == 3 || s.getState() == 9);
		}
		ReversiTest.until(() -> s.getState() == 9);
		assertEquals(1, s.game.getWinner());
	}

	private void drop(int column) {
		tap(s.layout3.boardX + s.layout3.padding + s.layout3.cellSize * column + s.layout3.cellSize / 2,
				s.layout3.boardY + s.layout3.boardHeight / 2);
	}

	private void tap(int x, int y) {
		tap(x, y, 300);
	}

	private void tap(int x, int y, long ms) {
		AppRunner.touch(view, x, y);
		AppRunner.idle(ms);
	}
}
