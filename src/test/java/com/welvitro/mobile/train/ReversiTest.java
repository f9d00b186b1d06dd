/*
 * Launches the app and taps through Start, the hint and the Reversi tile, then plays white by
 * touch. A move at (2,2) is refused, a legal move flips a disc, and the computer answers. Cells
 * are then set directly between TFile.lock and unlock, with needsRedraw3 set, to test a tap on the
 * last column. A final position is set the same way, and a drawString override captures the text
 * that names White as winner 64-0. The until helper polls every 50 ms for at most 200 rounds.
 */
package com.welvitro.mobile.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbelix.android.AppRunner;

import com.welvitro.mobile.train.customize.TFile;

import android.view.View;

@RunWith(AppRunner.class)
@AppRunner.App("Init")
public class ReversiTest {

	private View view;

	@Test
	public void legalMoveFlipsAndTheComputerAnswersIllegalIsRefusedAndTheEndNamesTheWinner() {
		view = AppRunner.launch().get().getContentView();
		AppRunner.idle(500);
		tap(160, 24, 1500); // Start
		tap(160, 353, 700); // closes the back-button hint
		tap(40, 420); // the Reversi tile
		ReversiCanvas r = (ReversiCanvas) GameCanvas2.instance.getScreen();
		// Every move waits for gameState 2; the finished game is awaited as state 9.
		until(() -> r.gameState == 2);
		OthelloBoard b = r.board;

		tap(99, 174); // (2,2) encloses nothing
		assertSame(OthelloBoard.EMPTY, b.getCell(2, 2));
		assertEquals(2, b.countOf(OthelloBoard.WHITE));
		assertEquals(0, r.currentPlayer); // still white's turn

		tap(177, 174); // (2,4) encloses (3,4)
		assertSame(OthelloBoard.WHITE, b.getCell(2, 4));
		assertSame(OthelloBoard.WHITE, b.getCell(3, 4));
		assertEquals(4, b.countOf(OthelloBoard.WHITE));
		// White's move leaves 5 discs (4 white, 1 black), so a total of 6 means the computer has
		// answered.
		until(() -> b.countOf(OthelloBoard.WHITE) + b.countOf(OthelloBoard.BLACK) == 6 && r.gameState == 2);
		assertEquals(0, r.currentPlayer);

		// A tap on the board's last pixels at the right plays the last column: (2,7) encloses (2,6).
		TFile.lock();
		b.setCell(new IntPoint2(2, 5), OthelloBoard.WHITE);
		b.setCell(new IntPoint2(2, 6), OthelloBoard.BLACK);
		int n = b.countOf(OthelloBoard.WHITE) + b.countOf(OthelloBoard.BLACK);
		r.needsRedraw3 = true;
		TFile.unlock();
		tap(316, 174);
		assertSame(OthelloBoard.WHITE, b.getCell(2, 7));
		assertSame(OthelloBoard.WHITE, b.getCell(2, 6));
		until(() -> b.countOf(OthelloBoard.WHITE) + b.countOf(OthelloBoard.BLACK) == n + 2 && r.gameState == 2);

		// The last empty square: white's move there flips the last black disc and neither side can move.
		TFile.lock();
		// Index i maps to row i/8, column i%8: (0,0) stays empty, (0,1) is black and every other
		// cell is white. White's tap at (0,0) then encloses (0,1) and fills the board.
		for (int i = 0; i < 64; i++)
			b.setCell(new IntPoint2(i / 8, i % 8), i == 0 ? OthelloBoard.EMPTY : i == 1 ? OthelloBoard.BLACK : OthelloBoard.WHITE);
		r.needsRedraw3 = true;
		TFile.unlock();
		tap(21, 96);
		until(() -> r.gameState == 9);
		final StringBuffer text = new StringBuffer();
		r.drawContent(new ClippedGraphics(Image.createImage(320, 470).getGraphics()) {
			public void drawString(String s, int x, int y, int anchor) {
				text.append(s).append('|');
			}
		});
		assertTrue(text.toString(), text.indexOf("White wins!|") >= 0 && text.indexOf("64-0|") >= 0);
	}

	private void tap(int x, int y) {
		tap(x, y, 800);
	}

	private void tap(int x, int y, long ms) {
		AppRunner.touch(view, x, y);
		AppRunner.idle(ms);
	}

	/**
	 * Fails after 200 rounds of 50 ms, about 10 s of app time, if the condition never holds.
	 */
	static void until(BooleanSupplier c) {
		for (int i = 0; i < 200 && !c.getAsBoolean(); i++)
			AppRunner.idle(50);
		assertTrue(c.getAsBoolean());
	}
}
