/*
 * Opens the scratch screen and reads its shown and picture images by field name. An unscratched
 * point must differ between them. A horizontal drag at screen y 320 must make that point match the
 * picture, while a point 60 pixels higher still differs.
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
public class ScratchTest {

	@Test
	public void scratchingRevealsThePictureUnderThePattern() {
		ScratchScreen screen = GameTile.open("scratch", ScratchScreen.class);
		Image shown = (Image) GameTile.field(screen, "scratchImage");
		Image picture = (Image) GameTile.field(screen, "coverImage");
		// (130, 320) on the screen, in the centred picture
		int x = 130 + (picture.getWidth() - screen.getWidth()) / 2;
		int y = 320 + (picture.getHeight() - screen.getHeight()) / 2;
		assertNotEquals(GameTile.pixel(picture, x, y), GameTile.pixel(shown, x, y));

		AppRunner.touch(MicroEmulatorActivity.T.getContentView(), 40, 320, 100, 320, 160, 320, 220, 320);
		assertTrue(AppRunner.until(() -> GameTile.pixel(picture, x, y) == GameTile.pixel(shown, x, y), 2000));
		assertNotEquals(GameTile.pixel(picture, x, y - 60), GameTile.pixel(shown, x, y - 60));
	}
}
