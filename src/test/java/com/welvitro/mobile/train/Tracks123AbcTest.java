/*
 * Opens the first tracks level and presses the stars button three times, until the boxes read
 * 2,4,6 and the pen label matches. It then goes through the menu to the second tracks level, where
 * one press turns A,B,C into a,b,c and the pen label into abc.
 */
package com.welvitro.mobile.train;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbelix.android.AppRunner;

@RunWith(AppRunner.class)
@AppRunner.App("Init5")
public class Tracks123AbcTest {

	@Test
	public void theStarsButtonStepsTheNumbersAndLettersOfTheBoxes() {
		TrackScreen screen = GameTile.open("tracks1", TracksLevel1Screen.class);
		GameTile.await(() -> keys(screen).equals("1,2,3"));
		for (int i = 0; i < 3; i++) {
			AppRunner.tap(25, 25, 500); // 1 to 50, 1 to 100, then the even numbers
		}
		GameTile.await(() -> keys(screen).equals("2,4,6") && screen.penLabel.equals("2,4,6"));

		AppRunner.tap(305, 15, 500); // the menu
		TrackScreen letters = GameTile.open(Apps.screen(MenuCanvas.class), "tracks2", TracksLevelScene.class);
		GameTile.await(() -> keys(letters).equals("A,B,C"));
		AppRunner.tap(25, 25, 500);
		GameTile.await(() -> keys(letters).equals("a,b,c") && letters.penLabel.equals("abc"));
	}

	/** The labels of the boxes the screen has placed. */
	private static String keys(TrackScreen screen) {
		Vector v = screen.clusterGenerator.getPendingItems();
		// An empty list or an enabled last box means the boxes are not yet placed; this gives an
		// empty string, which no awaited text matches.
		if (v.isEmpty() || ((LabelKey) v.lastElement()).enabled) {
			return "";
		}
		String keys = v.toString();
		return keys.substring(1, keys.length() - 1).replace(" ", "");
	}
}
