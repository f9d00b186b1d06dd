/*
 * Drives the chalkboard screen of the Init5 app with real touches and reads the achievement
 * counters that GameSettings2 keeps and that also reach the shared preferences. stroke builds the
 * touch paths, and each idle gives the app time to count a path before the next check.
 */
package com.welvitro.mobile.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbelix.android.AppRunner;
import org.robolectric.RuntimeEnvironment;

/** The chalkboard unlocks its achievement when opened and counts a board of 20 strokes once. */
@RunWith(AppRunner.class)
@AppRunner.App("Init5")
public class AchievementTest {

	@Test
	public void chalkboardCountsItsAchievements() {
		MenuCanvas grid = Apps.grid();
		// Both keys follow the same rule: the prefix plus the id that PaintScreen keeps under that
		// name.
		String opened = "achievements_" + PaintScreen.defaultValues.get("blackboard"); // Play Games ids
		String drawn = "achievements_" + PaintScreen.defaultValues.get("blackboardI");
		// Null before opening shows the counter starts unset, so the 1 below comes from this open
		// alone.
		assertNull(GameSettings2.instance.getValue(opened));
		GameTile.open(grid, "chalk", ChalkboardCanvas.class);
		assertEquals(new Integer(1), GameSettings2.instance.getValue(opened));

		// 19 strokes is one short of the 20 needed, so the drawn counter must still be unset.
		AppRunner.touch(Apps.app.get().getContentView(), stroke(19));
		AppRunner.idle(300);
		assertNull(GameSettings2.instance.getValue(drawn));
		AppRunner.touch(Apps.app.get().getContentView(), stroke(3)); // the 20th stroke
		AppRunner.idle(300);
		assertEquals(new Integer(1), GameSettings2.instance.getValue(drawn));
		// Five more strokes must leave the count at 1: it is counted once, not once per 20
		// strokes.
		AppRunner.touch(Apps.app.get().getContentView(), stroke(5));
		AppRunner.idle(300);
		assertEquals(new Integer(1), GameSettings2.instance.getValue(drawn));
		// The same value must also be stored in the preferences file, not only held in memory.
		assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("TooTooNi", 0).getInt(drawn, 0));
	}

	/** A finger line across the board making n strokes. */
	private static int[] stroke(int n) {
		// n strokes need n+1 points, as x,y pairs for i = 0..n; e.g. n = 3 gives 8 ints, from
		// (60,200) to (90,215), each step 10 right and 5 down.
		int[] xy = new int[2 * n + 2];
		for (int i = 0; i <= n; i++) {
			xy[2 * i] = 60 + 10 * i;
			xy[2 * i + 1] = 200 + 5 * i;
		}
		return xy;
	}
}
