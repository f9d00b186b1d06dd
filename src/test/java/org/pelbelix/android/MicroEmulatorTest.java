package org.pelbelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

import com.welvitro.mobile.train.GameCanvas2;
import com.welvitro.mobile.train.Init;
import com.welvitro.mobile.train.MenuCanvas;
import com.welvitro.mobile.train.PaintScreen;
import com.welvitro.mobile.train.SplashMenu;

@RunWith(AppRunner.class)
@AppRunner.App("Init")
public class MicroEmulatorTest {

	@Test
	public void startsTheMidletOfTheAppAndHandsItTouchesAndImages() throws Exception {
		ActivityController<MicroEmulator> app = AppRunner.launch();
		AppRunner.idle(1000);

		// class_name names the MIDlet, and its startApp shows the game canvas with the start menu.
		assertTrue(app.get().midlet instanceof Init);
		assertSame(GameCanvas2.instance, Display.getDisplay(app.get().midlet).getCurrent());
		assertTrue(GameCanvas2.instance.getScreen() instanceof SplashMenu);

		// A finger on the view reaches the canvas: the Start button opens the game grid.
		AppRunner.touch(app.get().getContentView(), 160, 24);
		AppRunner.idle(700);
		assertTrue(GameCanvas2.instance.getScreen() instanceof MenuCanvas);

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
