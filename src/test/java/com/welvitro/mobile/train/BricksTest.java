package com.welvitro.mobile.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbelix.android.AppRunner;

import android.view.View;

@RunWith(AppRunner.class)
@AppRunner.App("Init")
public class BricksTest {

	@Test
	public void blocksFromTheToolbarFallAndRestOnTheGroundOrOnAnotherBlock() {
		View view = AppRunner.launch().get().getContentView();
		AppRunner.idle(1000);
		AppRunner.touch(view, 160, 25);
		AppRunner.idle(1500);
		AppRunner.touch(view, 160, 353);
		AppRunner.idle(500);
		AppRunner.touch(view, 120, 45);
		AppRunner.idle(1500);
		BricksScreen screen = (BricksScreen) GameCanvas2.instance.getScreen();

		// The square button, dragged into the air and let go: the block falls to the ground (y 0)
		// and sleeps there.
		AppRunner.touch(view, 18, 84, 100, 150, 160, 200);
		PhysicsBody first = (PhysicsBody) screen.bodies.elementAt(0);
		waitUntilAsleep(first);
		assertEquals(1.0f, first.getPosition().coordY, 0.05f);
		assertFalse(first.isAwake());

		// A second one let go above it comes to rest on top of it.
		AppRunner.touch(view, 18, 84, 100, 150, 160, 200);
		PhysicsBody second = (PhysicsBody) screen.bodies.elementAt(1);
		waitUntilAsleep(second);
		assertEquals(first.getPosition().coordX, second.getPosition().coordX, 0.1f);
		assertEquals(3.0f, second.getPosition().coordY, 0.08f);
		assertEquals(1.0f, first.getPosition().coordY, 0.05f);
	}

	/** The frame loop steps by the clock: waits for body to come to rest, at most 10 s. */
	static void waitUntilAsleep(PhysicsBody body) {
		AppRunner.idle(500);
		for (int i = 0; i < 100 && body.isAwake(); i++) {
			AppRunner.idle(100);
		}
	}
}
