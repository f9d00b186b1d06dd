package com.welvitro.mobile.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.microemu.device.DeviceFactory;
import org.pelbelix.android.AppRunner;

import android.graphics.Bitmap;
import android.os.Environment;

@RunWith(AppRunner.class)
@AppRunner.App("Init")
public class CustomizeBrowserTest {

	static final int RED = 0xFFFF0000, GREEN = 0xFF00FF00, BLUE = 0xFF0000FF;

	/** Writes a small photo of one colour into the device's external storage. */
	static File photo(String path, int color) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), path);
		f.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f;
	}

	/** Presses Customize on the start menu and waits for the file browser. */
	static FileCategoryScreen customize(SplashMenu menu) {
		for (int i = 0; i < menu.buttons.size(); i++) {
			if (menu.buttons.elementAt(i) instanceof OpenFileCategoryButton) {
				Apps.press((ImageTile) menu.buttons.elementAt(i));
			}
		}
		return Apps.screen(FileCategoryScreen.class);
	}

	/** How many points the display shows in about this colour. */
	static int shown(int color) {
		Image d = DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage();
		int[] rgb = new int[d.getWidth() * d.getHeight()];
		d.getRGB(rgb, 0, d.getWidth(), 0, 0, d.getWidth(), d.getHeight());
		int n = 0;
		for (int c : rgb) {
			boolean near = true;
			for (int shift = 0; shift < 24; shift += 8) {
				near &= Math.abs(((c >> shift) & 0xFF) - ((color >> shift) & 0xFF)) < 32;
			}
			n += near ? 1 : 0;
		}
		return n;
	}

	@Test
	public void listsFoldersAndPhotosWithThumbnailsAndGoesIntoAFolderAndBack() throws Exception {
		photo("Pics/a.jpg", RED);
		photo("Pics/b.jpg", GREEN);
		photo("top.jpg", BLUE);
		FileCategoryScreen browser = customize(Apps.startMenu());
		// the folder's row shows the thumbnails of its two photos, the photo's row its own
		assertTrue(AppRunner.until(() -> shown(RED) > 1000 && shown(GREEN) > 1000 && shown(BLUE) > 1000, 10000));
		assertEquals(2, browser.getLayout().getItems().size());

		AppRunner.tap(200, 80, 500); // the folder's row
		assertTrue(AppRunner.until(() -> shown(RED) > 1000 && shown(GREEN) > 1000 && shown(BLUE) == 0, 10000));
		AppRunner.tap(280, 444, 500); // Back: the folder above
		assertTrue(AppRunner.until(() -> shown(BLUE) > 1000, 10000));
		assertEquals(2, browser.getLayout().getItems().size());
		AppRunner.tap(280, 444, 500); // Back at the top leaves the browser
		Apps.screen(SplashMenu.class);
	}
}
