package com.welvitro.mobile.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbelix.android.AppRunner;

@RunWith(AppRunner.class)
@AppRunner.App("Init5")
public class JigsawTest {

	private PuzzleScreen screen;

	@Test
	public void piecesStayOnlyOnTheirOwnPlaceTheLastShowsTheWinAndTheSideFollowsTheSetting() throws Exception {
		screen = GameTile.open("puzzle", PuzzleScreen.class);
		boolean[] loose = (boolean[]) GameTile.field(screen, "pieceActive");
		assertEquals(9, loose.length); // the default side: 3

		drag(0, 1); // on another piece's place: stays loose
		assertTrue(loose[0]);
		for (int i = 0; i < 9; i++) {
			drag(i, i);
			assertFalse("piece " + i, loose[i]);
		}
		assertTrue(AppRunner.until(() -> GameCanvas2.instance.pendingEffects.size() > 0
				&& GameCanvas2.instance.pendingEffects.elementAt(0) instanceof WinScreen, 3000));

		// After the win a new picture; the stars button sets side 4.
		assertTrue(AppRunner.until(() -> screen.isFocused(), 6000));
		assertTrue(AppRunner.until(() -> screen.locked, 10000)); // the corner buttons lock after 8 s untouched
		AppRunner.tap(305, 15, 300); // the top-right corner unlocks them
		AppRunner.tap(25, 25, 500);
		assertTrue(AppRunner.until(() -> fieldLength("pieceActive") == 16, 3000));
	}

	/** Drags piece i by its middle onto the middle of piece j's place on the board. */
	private void drag(int i, int j) throws Exception {
		Point at = ((Point[]) GameTile.field(screen, "piecePosition"))[i];
		Point home = ((Point[]) GameTile.field(screen, "pieceHome"))[j];
		Rect3 board = (Rect3) GameTile.field(screen, "boardBounds");
		int half = board.width / 6, knob = ((BoardData) GameTile.field(screen, "jigsaw")).score;
		int x = at.posX + knob + half, y = at.posY + knob + half;
		int tx = board.left + home.posX + half, ty = board.top + home.posY + half;
		AppRunner.touch(Apps.app.get().getContentView(), x, y, (x + tx) / 2, (y + ty) / 2, tx, ty);
		AppRunner.idle(300);
	}

	private int fieldLength(String name) {
		try {
			return ((boolean[]) GameTile.field(screen, name)).length;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
