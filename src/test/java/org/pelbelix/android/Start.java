package org.pelbelix.android;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Displayable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.microemu.MIDletBridge;
import org.pelbelix.android.device.ui.AndroidCanvasUI;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The start command (README): starts the app named by -Dapp through its launcher activity, plays
 * the steps of -Dsteps ("tap:X,Y", "drag:X1,Y1,X2,Y2,...", "wait:MS", "back", "pause", "resume",
 * "type:TEXT" into the open dialog's text field, "dialog:N" to press its button N, separated by
 * spaces) as a person would, and after the start and each step saves the screen as
 * target/start/N.png and prints the class of the Displayable and of the screen it shows, the
 * Android dialogs that opened, the intents started and whether the activity finishes. Sounds get
 * media info; -Dphotos=DIR puts DIR's files on the device storage first.
 */
@RunWith(AppRunner.class)
public class Start {

	private int dialogsSeen;
	private boolean finishing;

	@Test
	public void run() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		String photos = System.getProperty("photos");
		if (photos != null) {
			Environment.getExternalStorageDirectory().mkdirs();
			for (File f : new File(photos).listFiles()) {
				Files.copy(f.toPath(), new File(Environment.getExternalStorageDirectory(), f.getName()).toPath());
			}
		}
		ActivityController<MicroEmulator> app = AppRunner.launch();
		new File("target/start").mkdirs();
		AppRunner.idle(1500);
		show(app, 0, "start");
		String[] steps = System.getProperty("steps", "").trim().split("\\s+");
		for (int i = 0; i < steps.length; i++) {
			if (steps[i].length() == 0) {
				continue;
			}
			String[] step = steps[i].split(":", 2);
			if (step[0].equals("wait")) {
				AppRunner.idle(Integer.parseInt(step[1]));
			} else if (step[0].equals("back")) {
				app.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				app.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			} else if (step[0].equals("pause")) {
				app.pause();
			} else if (step[0].equals("resume")) {
				app.resume();
			} else if (step[0].equals("type")) {
				AppRunner.views(openDialog().getWindow().getDecorView(), EditText.class).get(0).setText(step[1]);
			} else if (step[0].equals("dialog")) {
				AppRunner.views(openDialog().getWindow().getDecorView(), Button.class)
						.get(Integer.parseInt(step[1]) - 1).performClick();
			} else {
				AppRunner.touch(app.get().getContentView(), Arrays.stream(step[1].split(",")).mapToInt(Integer::parseInt).toArray());
			}
			if (!step[0].equals("wait")) {
				AppRunner.idle(700);
			}
			show(app, i + 1, steps[i]);
		}
	}

	/** The newest Android dialog that is showing. */
	private static Dialog openDialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) {
				return shown.get(i);
			}
		}
		throw new IllegalStateException("no dialog is open");
	}

	private void show(ActivityController<MicroEmulator> app, int n, String step) throws Exception {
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
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (; dialogsSeen < shown.size(); dialogsSeen++) {
			StringBuilder text = new StringBuilder("  dialog:");
			View decor = shown.get(dialogsSeen).getWindow().getDecorView();
			for (TextView t : AppRunner.views(decor, TextView.class)) {
				if (!(t instanceof Button) && !(t instanceof EditText)) {
					text.append(" \"").append(t.getText()).append('"');
				}
			}
			List<Button> buttons = AppRunner.views(decor, Button.class);
			for (int i = 0; i < buttons.size(); i++) {
				text.append(" [").append(i + 1).append(' ').append(buttons.get(i).getText()).append(']');
			}
			System.out.println(text);
		}
		Intent intent;
		while ((intent = shadowOf(app.get().getApplication()).getNextStartedActivity()) != null) {
			System.out.println("  intent: " + intent.getAction() + " " + intent.getDataString());
		}
		if (app.get().isFinishing() && !finishing) {
			finishing = true;
			System.out.println("  the activity finishes");
		}
	}
}
