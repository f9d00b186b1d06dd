package com.welvitro.mobile.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbelix.android.AppRunner;

import android.graphics.BitmapFactory;
import android.os.Environment;

/** The camera button of the chalkboard saves the board as a dated JPEG among the app's screenshots. */
@RunWith(AppRunner.class)
@AppRunner.App("Init5")
public class ScreenshotTest {

	@Test
	public void cameraSavesTheBoardAsADatedJpeg() {
		ChalkboardCanvas board = GameTile.open("chalk", ChalkboardCanvas.class);
		File shots = new File(Environment.getExternalStorageDirectory(), PaintScreen.imagesFolderName + "/Screenshots");
		SimpleDateFormat stamp = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String before = "Blackboard_" + stamp.format(new Date());
		int size = ((Integer) Resources.store.get(10400002)).intValue();
		int base = ((Integer) Resources.store.get(10400001)).intValue();
		AppRunner.tap(size * 3 / 2, base / 2, 300); // with stars on, the camera is the second top-left button
		assertTrue(AppRunner.until(() -> shots.list() != null && shots.list().length == 1, 5000));
		String name = shots.list()[0];
		String after = "Blackboard_" + stamp.format(new Date());
		assertTrue(name, name.endsWith(".jpg") && name.compareTo(before) >= 0 && name.compareTo(after + ".jpg") <= 0);

		BitmapFactory.Options jpeg = new BitmapFactory.Options();
		jpeg.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(new File(shots, name).getPath(), jpeg);
		assertEquals("image/jpeg", jpeg.outMimeType);
		int side = Math.max(board.getWidth(), board.getHeight()); // the board is a square of the longer side
		assertEquals(side + "x" + side, jpeg.outWidth + "x" + jpeg.outHeight);
	}
}
