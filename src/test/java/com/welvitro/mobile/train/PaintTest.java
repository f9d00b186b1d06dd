/*
 * Opens the paint game and checks that a stroke copies the hidden picture into the shown buffer
 * only along its path. It then uses the bottom-right buttons to move paintMode forward by one and
 * back again.
 */
package com.welvitro.mobile.train;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbelix.android.AppRunner;
import org.pelbelix.android.MicroEmulatorActivity;

@RunWith(AppRunner.class)
@AppRunner.App("Init")
public class PaintTest {

	@Test
	public void strokesUncoverTheHiddenPictureAndMoreOrLessChangeIt() {
		WaterPaintScreen screen = GameTile.open("paint", WaterPaintScreen.class);
		Image shown = (Image) GameTile.field(screen, "strokeBuffer");
		Image picture = (Image) GameTile.field(screen, "sourceImage");
		// (130, 300) on the screen, in the centred picture
		int x = 130 + (picture.getWidth() - screen.getWidth()) / 2;
		// The picture is centred on the screen, so the offset is half the size difference. For
		// example, a picture 40 px taller than the screen moves y from 300 to 320.
		int y = 300 + (picture.getHeight() - screen.getHeight()) / 2;
		assertNotEquals(GameTile.pixel(picture, x, y), GameTile.pixel(shown, x, y));

		// A horizontal drag at y 300 from x 40 to 220 passes over the probed x of 130.
		AppRunner.touch(MicroEmulatorActivity.T.getContentView(), 40, 300, 100, 300, 160, 300, 220, 300);
		assertTrue(AppRunner.until(() -> GameTile.pixel(picture, x, y) == GameTile.pixel(shown, x, y), 2000));
		// A point 60 px above the stroke stays covered.
		assertNotEquals(GameTile.pixel(picture, x, y - 60), GameTile.pixel(shown, x, y - 60));

		// more (bottom right) shows the next picture, less (above it) the one before
		int mode = (Integer) GameTile.field(screen, "paintMode");
		// The stored corner size is the offset from the more button up to the less button in the
		// tap below.
		int corner = ((Integer) Resources.store.get(10400001)).intValue();
		AppRunner.tap(310, 465, 500);
		GameTile.await(() -> (int) GameTile.field(screen, "paintMode") == mode + 1);
		assertNotEquals(picture, GameTile.field(screen, "sourceImage"));
		AppRunner.tap(310, 465 - corner, 500);
		GameTile.await(() -> (int) GameTile.field(screen, "paintMode") == mode);
	}
}
