/*
 * Plays the first spot-the-difference pair. A tap on the sky marks nothing. A tap in the middle of
 * each spot, alternating between the left and the right picture, marks that spot. Once every spot
 * is found, a match-all effect is queued first, and the scene moves on to the second pair with
 * new, unset found flags.
 */
package com.welvitro.mobile.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbelix.android.AppRunner;

@RunWith(AppRunner.class)
@AppRunner.App("Dinosaurs")
public class SpotTheDifferenceTest {

	@Test
	public void aTapInASpotMarksItOutsideNothingAndAllSpotsShowTheMatchAndTheNextPair() {
		DifferenceScene screen = GameTile.open("difference", DifferenceScene.class);
		assertEquals(0, screen.currentIndex);
		boolean[] found = screen.found;
		Polygon[] spots = DifferenceScene.spotSets[0];

		AppRunner.tap(screen.leftOrigin.posX + 3, screen.leftOrigin.posY + 3, 300); // the sky, far from any spot
		for (int i = 0; i < found.length; i++)
			assertFalse(found[i]);

		// Each spot, on the left picture and on the right one in turn.
		for (int i = 0; i < spots.length; i++) {
			// Only a copy is scaled, so the shared polygon in spotSets keeps its outline size; the
			// tap lands in the middle of the scaled bounds, shifted by the picture's origin.
			Rect3 b = spots[i].copy().scale(screen.scale).getBounds(0);
			Point o = i % 2 == 0 ? screen.leftOrigin : screen.rightOrigin;
			AppRunner.tap(o.posX + b.left + b.width / 2, o.posY + b.top + b.height / 2, 0);
			int spot = i;
			assertTrue("spot " + i, AppRunner.until(() -> found[spot], 2000));
		}
		assertTrue(AppRunner.until(() -> GameCanvas2.instance.pendingEffects.size() > 0
				&& GameCanvas2.instance.pendingEffects.elementAt(0) instanceof MatchAllScreen, 3000));
		assertTrue(AppRunner.until(() -> screen.currentIndex == 1 && screen.isFocused(), 9000));
		assertEquals(DifferenceScene.spotSets[1].length, screen.found.length);
		assertFalse(screen.found[0]);
	}
}
