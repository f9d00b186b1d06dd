/*
 * Opens finger paint with screenshots on and picks the third colour, then checks three tools on
 * the canvas. A drag with the brush paints its path. The fill tool paints the inside of the page's
 * ring but leaves its box and the outside white. The camera button writes one FingerPaint_ JPEG
 * that decodes into the Screenshots folder. Positions are worked out from the canvas, screen and
 * page sizes, not fixed.
 */
package com.welvitro.mobile.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbelix.android.AppRunner;
import org.pelbelix.android.MicroEmulatorActivity;

import android.graphics.BitmapFactory;
import android.os.Environment;

@RunWith(AppRunner.class)
@AppRunner.App("Init")
public class FingerPaintTest {

	@Test
	public void theBrushPaintsTheFillFillsTheTappedRegionAndTheCameraSavesAJpeg() {
		MenuCanvas grid = Apps.grid();
		// The camera check at the end expects a saved file, and that depends on this option being
		// on.
		GameSettings2.instance.setValue(GameSettings2.screenshotKey, Boolean.TRUE); // Options: screenshots on
		FingerPaintScreen screen = GameTile.open(grid, "finger", FingerPaintScreen.class);
		RadioButton red = (RadioButton) screen.buttons.elementAt(2);
		// Until the buttons are laid out their width stays at most 1, and a tap would miss.
		GameTile.await(() -> red.width > 1); // the colours are laid out
		AppRunner.tap(red.left + red.width / 2, red.top + red.height / 2, 300);
		GameTile.await(() -> RadioButton.findSelectedIndex(screen.buttons) == 2);
		// The colour table has no alpha; adding 0xFF000000 makes it match opaque canvas pixels, so
		// 0x123456 becomes 0xFF123456.
		int colour = screen.ballColors[2] | 0xFF000000;

		// The brush (the tool at start) paints along a drag.
		int dx = (screen.canvas.getWidth() - screen.getWidth()) / 2, dy = (screen.canvas.getHeight() - screen.getHeight()) / 2;
		AppRunner.touch(MicroEmulatorActivity.T.getContentView(), 200, 100, 240, 100, 280, 100);
		assertTrue(AppRunner.until(() -> GameTile.pixel(screen.canvas, 220 + dx, 100 + dy) == colour, 2000));

		// The stars button takes the fill; a tap in the ring fills the ring's inside only.
		AppRunner.tap(25, 25, 500);
		GameTile.await(() -> screen.tool == 1);
		Image page = (Image) GameTile.field(screen, "paintImage");
		int px = (screen.canvas.getWidth() - page.getWidth()) / 2, py = (screen.canvas.getHeight() - page.getHeight()) / 2;
		// The shapes sit at fixed fractions of a 320-unit page, the ring centre at 110/320 and the
		// box at 230/320; on a page 640 wide the ring centre is px + 220.
		int ring = px + page.getWidth() * 110 / 320, box = px + page.getWidth() * 230 / 320; // the page's shapes
		AppRunner.tap(ring - dx, py + page.getHeight() * 110 / 320 - dy, 300);
		assertTrue(AppRunner.until(() -> GameTile.pixel(screen.canvas, ring, py + page.getHeight() * 110 / 320) == colour, 2000));
		// A point a sixth of the page width right of the ring centre must be filled too, while the
		// box centre and a point near the top of the page stay white.
		assertEquals(colour, GameTile.pixel(screen.canvas, ring + page.getWidth() / 6, py + page.getHeight() * 110 / 320));
		assertEquals(0xFFFFFFFF, GameTile.pixel(screen.canvas, box, py + page.getHeight() * 230 / 320));
		assertEquals(0xFFFFFFFF, GameTile.pixel(screen.canvas, ring, py + page.getHeight() * 30 / 320));

		// The camera, beside the stars button, saves the picture under Screenshots.
		int corner = ((Integer) Resources.store.get(10400002)).intValue();
		// The camera sits one and a half times the value read from the resource store in from the
		// left edge.
		AppRunner.tap(corner * 3 / 2, 25, 500);
		File folder = new File(Environment.getExternalStorageDirectory(), PaintScreen.imagesFolderName + "/Screenshots");
		// Waiting for exactly one entry assumes the Screenshots folder starts empty.
		GameTile.await(() -> folder.list() != null && folder.list().length == 1);
		File[] saved = folder.listFiles((dir, name) -> name.startsWith("FingerPaint_") && name.endsWith(".jpg"));
		assertEquals(1, saved.length);
		assertNotNull(BitmapFactory.decodeFile(saved[0].getPath()));
	}
}
