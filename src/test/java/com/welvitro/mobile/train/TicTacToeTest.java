package com.welvitro.mobile.train;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbelix.android.AppRunner;

import com.welvitro.mobile.train.customize.TFile;

import android.view.View;

@RunWith(AppRunner.class)
@AppRunner.App("Init")
public class TicTacToeTest {

	private View view;

	@Test
	public void marksAlternateThreeInARowWinsAndTheComputerBlocks() {
		view = AppRunner.launch().get().getContentView();
		AppRunner.idle(500);
		tap(160, 24, 1500); // Start
		tap(160, 353, 700); // closes the back-button hint
		tap(200, 420); // the Tic-Tac-Toe tile
		ReversiTest.until(() -> GameCanvas2.instance.getScreen() instanceof GameCanvas);
		GameCanvas t = (GameCanvas) GameCanvas2.instance.getScreen();

		tap(29, 29); // the 1P button: two players, new game, X opens
		ReversiTest.until(() -> t.playerMode == 2 && t.turn == 1);
		int[] cells = { 0, 0, 1, 1, 0, 1, 2, 2, 0, 2 };
		for (int i = 0; i < cells.length; i += 2) {
			cell(cells[i], cells[i + 1]);
			assertEquals(i % 4 == 0 ? 2 : 1, t.board[cells[i]][cells[i + 1]]);
		}
		ReversiTest.until(() -> t.phase == 9);
		assertEquals(2, t.winner); // X's top row

		ReversiTest.until(() -> t.isFocused()); // the win scene lets go of the input
		if (t.locked)
			tap(305, 15); // the lock shown after 8 s without a corner tap
		tap(29, 29); // the 2P button: the computer plays X; after X's win O opens
		ReversiTest.until(() -> t.playerMode == 1 && t.phase == 0 && t.turn == 0);
		TFile.lock();
		t.difficulty = 1; // reset draws rule-based or random play at random
		TFile.unlock();
		cell(0, 0);
		ReversiTest.until(() -> t.board[1][1] == 2); // X takes the centre
		cell(2, 0);
		ReversiTest.until(() -> t.turn == 0);
		assertEquals(2, t.board[1][0]); // blocks O's left column (a free corner would come first)

		// Each of the eight lines wins, for O and for X.
		int[][] lines = { { 0, 1, 2 }, { 3, 4, 5 }, { 6, 7, 8 }, { 0, 3, 6 }, { 1, 4, 7 }, { 2, 5, 8 }, { 0, 4, 8 }, { 2, 4, 6 } };
		TFile.lock();
		for (int l = 0; l < 16; l++) {
			t.phase = 0;
			for (int i = 0; i < 9; i++)
				t.board[i / 3][i % 3] = 0;
			for (int i = 0; i < 3; i++)
				t.board[lines[l / 2][i] / 3][lines[l / 2][i] % 3] = 1 + l % 2;
			GameCanvas.updateBoard(t);
			assertEquals("line " + l / 2, 9, t.phase);
			assertEquals(1 + l % 2, t.winner);
		}
		TFile.unlock();
	}

	private void cell(int row, int column) {
		tap(58 + 101 * column, 133 + 101 * row);
	}

	private void tap(int x, int y) {
		tap(x, y, 300);
	}

	private void tap(int x, int y, long ms) {
		AppRunner.touch(view, x, y);
		AppRunner.idle(ms);
	}
}
