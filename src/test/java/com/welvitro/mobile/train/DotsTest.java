/*
 * Opens the dots game with a sound queue that records sound names instead of playing them. It taps
 * the second dot first and expects no progress, then taps every dot of the level in order and
 * waits for progress to count each one. Last it expects the matched sounds and a move to the next
 * level with progress back at 0.
 */
package com.welvitro.mobile.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbelix.android.AppRunner;

@RunWith(AppRunner.class)
@AppRunner.App("Init")
public class DotsTest {

	@Test
	public void dotsTappedInOrderCompleteThePictureAndADotOutOfOrderIsNotTaken() {
		DotsScreen screen = GameTile.open("dots", DotsScreen.class);
		Vector<String> sounds = new Vector<>();
		// The recorder replaces the screen's queue, so the test can look for sound names.
		screen.recorder = new SoundQueue() {
			public void enqueue(String sound) {
				sounds.add(sound);
			}
		};
		int level = screen.level;
		Point[] dots = PaintScreen.rectGrid[level];

		// Starting at dot 1 instead of dot 0 is out of order, so progress must stay 0.
		tap(screen, dots[1]);
		AppRunner.idle(300);
		assertEquals(0, screen.progress);
		for (int i = 0; i < dots.length; i++) {
			tap(screen, dots[i]);
			// taken is a fresh copy on each pass, because the lambda needs a value that does not
			// change.
			int taken = i + 1;
			GameTile.await(() -> screen.progress == taken);
		}
		assertTrue(sounds.contains("sound/matched.ogg"));
		assertTrue(AppRunner.until(() -> sounds.contains("sound/matchedall.ogg"), 2000));
		// After the finished picture the next one follows, its dots all to be joined.
		GameTile.await(() -> screen.level == level + 1 && screen.progress == 0);
	}

	/** A tap on a dot of the picture, which the screen centres and scales. */
	private static void tap(DotsScreen screen, Point dot) {
		// Dot positions are in picture units: they are scaled, then shifted by half the space
		// around the image; dot x 100 at scale 2 on a 320 screen with a 200-wide image gives 200 +
		// 60 = 260.
		int x = (int) (dot.posX * screen.scale) + (screen.getWidth() - DotsScreen.getImage(screen).getWidth()) / 2;
		int y = (int) (dot.posY * screen.scale) + (screen.getHeight() - DotsScreen.getImage(screen).getHeight()) / 2;
		AppRunner.tap(x, y, 100);
	}
}
