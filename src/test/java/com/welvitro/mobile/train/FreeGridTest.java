/*
 * Checks that, in the InitFree build, pressing the first start-menu button opens the game grid
 * with one tile per entry in Navigator.screens, and that exactly the expected set of tiles is
 * disabled.
 */
package com.welvitro.mobile.train;

import static org.junit.Assert.assertEquals;

import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbelix.android.AppRunner;

@RunWith(AppRunner.class)
@AppRunner.App("InitFree")
public class FreeGridTest {

	@Test
	public void gridHasATilePerScreenAndDisablesThePaidOnes() {
		Apps.press((ImageTile) Apps.startMenu().buttons.elementAt(0));
		MenuCanvas grid = Apps.screen(MenuCanvas.class);
		assertEquals(Navigator.screens.size(), grid.buttons.size());
		// A TreeSet keeps the labels sorted, so the string comparison below does not depend on the
		// order of the tiles.
		TreeSet disabled = new TreeSet();
		for (int i = 0; i < grid.buttons.size(); i++) {
			AdMenuItem tile = (AdMenuItem) grid.buttons.elementAt(i);
			if (!tile.enabled) {
				disabled.add(tile.label);
			}
		}
		// A new install of InitFree tags these PAID_EXCL, and no ad is there to unlock them.
		assertEquals("[bricks, bricks2, cust.paint, cust.puzzle, cust.scratch, dots, fourinarow, math, maze, music, paint, "
				+ "reversi, scratch, slidepuzzle, tictactoe]", disabled.toString());
	}
}
