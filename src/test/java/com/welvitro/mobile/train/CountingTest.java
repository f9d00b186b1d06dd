/*
 * Plays the math screen by tapping its answer tiles and reading its private fields through
 * GameTile.field. As used here, state 1 waits for an answer, 4 follows a wrong tile and 3 follows
 * the right one. tap waits up to 1 s for the state to leave 1, so the checks after it see the
 * reaction to the tap, and answer finds which of the three tiles shows a value.
 */
package com.welvitro.mobile.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbelix.android.AppRunner;

@RunWith(AppRunner.class)
@AppRunner.App("Init5")
public class CountingTest {

	private MathGame game;

	@Test
	public void aWrongTileIsRefusedTheRightOneStartsANewRoundAndSumsAskASum() throws Exception {
		game = GameTile.open("math", MathGame.class);
		int target = value("targetValue");
		int right = answer(target);

		// (right + 1) % 3 is always one of the other two tiles; e.g. right 2 gives tile 0.
		tap((right + 1) % 3);
		assertEquals(4, MathGame.getState(game));
		assertTrue(AppRunner.until(() -> MathGame.getState(game) == 1, 2000)); // the same round goes on
		tap(right);
		assertEquals(3, MathGame.getState(game));
		// A right answer must queue a RoundStarter as the first pending effect before the next
		// round begins.
		assertTrue(AppRunner.until(() -> GameCanvas2.instance.pendingEffects.size() > 0
				&& GameCanvas2.instance.pendingEffects.elementAt(0) instanceof RoundStarter, 2000));
		assertTrue(AppRunner.until(() -> MathGame.getState(game) == 1 && game.isFocused(), 6000));
		assertNotEquals(target, value("targetValue"));

		// The stars button switches to sums: the question's result is on one tile.
		assertTrue(AppRunner.until(() -> game.locked, 10000)); // the corner buttons lock after 8 s untouched
		AppRunner.tap(305, 15, 300); // the top-right corner unlocks them
		AppRunner.tap(25, 25, 500);
		assertTrue(AppRunner.until(() -> value("mode3") == 9 && MathGame.getState(game) == 1, 3000));
		LocalizedText q = ((LocalizedText[]) GameTile.field(game, "questions"))[value("questionIndex")];
		String[] t = q.str.split(" ");
		int a = Integer.parseInt(t[0]), b = Integer.parseInt(t[2]);
		// The question reads "a op b" with spaces; "x" multiplies, and any other sign divides
		// using integer division.
		int sum = "+".equals(t[1]) ? a + b : "-".equals(t[1]) ? a - b : "x".equals(t[1]) ? a * b : a / b;
		assertEquals(sum, value("targetValue"));
		tap(answer(sum));
		assertEquals(3, MathGame.getState(game));
	}

	/**
	 * Turns reflection failures into AssertionError, so the lambdas passed to until can call it
	 * without a checked exception.
	 */
	private int value(String field) {
		try {
			return (Integer) GameTile.field(game, field);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The tile that shows the value. */
	private int answer(int value) throws Exception {
		int[] choices = (int[]) GameTile.field(game, "choices");
		for (int i = 0; i < 3; i++)
			if (choices[i] == value)
				return i;
		// A value shown on no tile fails the test at once instead of a wrong tile being tapped.
		throw new AssertionError(value + " on no tile");
	}

	private void tap(int tile) throws Exception {
		Point p = ((Point[]) GameTile.field(game, "answerTiles"))[tile];
		// No pause after the tap; the state poll on the next line does the waiting instead.
		AppRunner.tap(p.posX, p.posY, 0);
		AppRunner.until(() -> MathGame.getState(game) != 1, 1000);
	}
}
