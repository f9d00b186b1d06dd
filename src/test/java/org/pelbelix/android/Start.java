package org.pelbelix.android;

import java.io.File;

import javax.microedition.lcdui.Displayable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.microemu.MIDletBridge;
import org.pelbelix.android.device.ui.AndroidCanvasUI;
import org.robolectric.android.controller.ActivityController;

/**
 * The start command (README): starts the app named by -Dapp through its launcher activity, plays
 * the steps of -Dsteps ("tap:X,Y", "drag:X1,Y1,X2,Y2,...", "wait:MS", separated by spaces) as a
 * finger would, and after the start and each step saves the screen as target/start/N.png and
 * prints the class of the Displayable and of the screen it shows.
 */
@RunWith(AppRunner.class)
public class Start {

	@Test
	public void run() throws Exception {
		ActivityController<MicroEmulator> app = AppRunner.launch();
		new File("target/start").mkdirs();
		AppRunner.idle(1500);
		show(app, 0, "start");
		String[] steps = System.getProperty("steps", "").trim().split("\\s+");
		for (int i = 0; i < steps.length; i++) {
			if (steps[i].length() == 0) {
				continue;
			}
			String[] step = steps[i].split(":");
			String[] args = step.length > 1 ? step[1].split(",") : new String[0];
			int[] xy = new int[args.length];
			for (int j = 0; j < args.length; j++) {
				xy[j] = Integer.parseInt(args[j]);
			}
			if (step[0].equals("wait")) {
				AppRunner.idle(xy[0]);
			} else {
				AppRunner.touch(app.get().getContentView(), xy);
				AppRunner.idle(700);
			}
			show(app, i + 1, steps[i]);
		}
	}

	private static void show(ActivityController<MicroEmulator> app, int n, String step) throws Exception {
		String file = "target/start/" + n + ".png";
		AndroidCanvasUI.saveImage(file);
		Displayable d = MIDletBridge.getMIDletAccess(app.get().midlet).getDisplayAccess().getCurrent();
		Object screen = null;
		try {
			java.lang.reflect.Method m = d.getClass().getMethod("getScreen");
			m.setAccessible(true);
			screen = m.invoke(d);
		} catch (NoSuchMethodException e) {
		}
		System.out.println("step " + n + " (" + step + "): " + (d == null ? null : d.getClass().getName())
				+ " shows " + (screen == null ? null : screen.getClass().getName()) + " -> " + file);
	}
}
