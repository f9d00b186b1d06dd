/*
 * Turns gravity off through GameSettings2, opens the bricks screen, drops one block from the
 * toolbar, and checks that its position holds for the next two seconds.
 */
package com.welvitro.mobile.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbelix.android.AppRunner;

import android.view.View;

@RunWith(AppRunner.class)
@AppRunner.App("Init")
public class BricksNoGravityTest {

	@Test
	public void withGravityOffADroppedBlockKeepsItsPlace() {
		View view = AppRunner.launch().get().getContentView();
		AppRunner.idle(1000);
		// The preference screen's gravity switch, turned off.
		GameSettings2.instance.setValue(GameSettings2.bricksGravityKey, Boolean.FALSE);
		AppRunner.touch(view, 160, 25);
		AppRunner.idle(1500);
		AppRunner.touch(view, 160, 353);
		AppRunner.idle(500);
		AppRunner.touch(view, 120, 45);
		AppRunner.idle(1500);
		BricksScreen screen = (BricksScreen) GameCanvas2.instance.getScreen();

		AppRunner.touch(view, 18, 84, 100, 150, 160, 200);
		AppRunner.idle(300);
		PhysicsBody block = (PhysicsBody) screen.bodies.elementAt(0);
		float x = block.getPosition().coordX;
		float y = block.getPosition().coordY;
		// y above 5 shows the block was let go high up; in BricksTest the same drag with gravity
		// ends at about y 1.
		assertTrue(y > 5.0f);

		AppRunner.idle(2000);
		// Both coordinates within 0.01 after 2 s: the block neither fell nor drifted.
		assertEquals(x, block.getPosition().coordX, 0.01f);
		assertEquals(y, block.getPosition().coordY, 0.01f);
	}
}
