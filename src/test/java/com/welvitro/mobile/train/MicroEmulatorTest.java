package com.welvitro.mobile.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbelix.android.AppRunner;
import org.pelbelix.android.MicroEmulator;

@RunWith(AppRunner.class)
@AppRunner.App("Init")
public class MicroEmulatorTest {

	@Test
	public void startsTheMidletOfTheAppAndHandsItTouchesAndImages() throws Exception {
		// class_name names the MIDlet, and its startApp shows the game canvas with the start menu.
		SplashMenu menu = Apps.startMenu();
		MicroEmulator app = Apps.app.get();
		assertTrue(app.midlet instanceof Init);
		assertSame(GameCanvas2.instance, Display.getDisplay(app.midlet).getCurrent());

		// A finger on the view reaches the canvas: the Start button opens the game grid.
		ImageTile start = (ImageTile) menu.buttons.elementAt(0);
		AppRunner.touch(app.getContentView(), start.left + start.width / 2, start.top + start.height / 2);
		Apps.screen(MenuCanvas.class);

		// An asset loads scaled into its size key and draws: a red disc on a transparent square.
		Image back = PaintScreen.loadImage2("+00320032/game/back.png");
		assertEquals(32, back.getWidth());
		Image target = Image.createImage(40, 40);
		target.getGraphics().drawImage(back, 4, 4, 0);
		int[] rgb = new int[40 * 40];
		target.getRGB(rgb, 0, 40, 0, 0, 40, 40);
		assertEquals(0xFFD04040, rgb[10 * 40 + 20]);
		assertEquals(0xFFFFFFFF, rgb[5 * 40 + 5]);
	}
}
