/*
 * Plays the first bricks level through the touch screen: fixed taps walk from the start menu into
 * the level, two drags place blocks, and the result is read back from GameSettings2 and from the
 * screen. After the first block alone the level's record stays unset; after the second it begins
 * with "ok," and the stored level index moves to 1.
 */
package com.welvitro.mobile.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbelix.android.AppRunner;

import android.view.View;

@RunWith(AppRunner.class)
@AppRunner.App("Init")
public class BricksLevelTest {

	@Test
	public void aLevelBuiltToItsModelIsRecognisedAndTheNextLevelLoads() {
		// Taps at fixed coordinates, each followed by a pause long enough for the splash or the
		// next screen to appear.
		View view = AppRunner.launch().get().getContentView();
		AppRunner.idle(1000);
		AppRunner.touch(view, 160, 25);
		AppRunner.idle(1500);
		AppRunner.touch(view, 160, 353);
		AppRunner.idle(500);
		AppRunner.touch(view, 280, 325);
		AppRunner.idle(1500);
		BricksScreen screen = (BricksScreen) GameCanvas2.instance.getScreen();
		assertEquals(0, screen.levelIndex);
		// Level 1 (Blocks.blocks): a square with a tall bar three units to its right. A tap hides
		// its model.
		AppRunner.touch(view, 160, 250);

		// Each drag is a press, a move and a release at these three points.
		AppRunner.touch(view, 135, 85, 120, 200, 120, 250);
		AppRunner.idle(2000);
		assertNull(GameSettings2.instance.getValue("VAR_BRICKS2_V1_0"));

		AppRunner.touch(view, 176, 85, 184, 200, 184, 250);
		// Once the celebration is over, the next level's model shows.
		for (int i = 0; i < 100 && !screen.thumbnailVisible; i++) {
			AppRunner.idle(100);
		}
		assertTrue(((String) GameSettings2.instance.getValue("VAR_BRICKS2_V1_0")).startsWith("ok,"));
		assertEquals(Integer.valueOf(1), GameSettings2.instance.getValue(GameSettings2.bricks2LevelKey));
		assertEquals("B[0.0,1.0,0.0,0]B[0.0,3.0,0.0,0]", screen.getLevelData().trim());
		// The placed blocks are cleared for the new level.
		assertTrue(screen.bodies.isEmpty());
	}
}
