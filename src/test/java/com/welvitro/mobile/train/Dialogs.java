package com.welvitro.mobile.train;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.pelbelix.android.AppRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;

/** The Android dialogs the apps open, as a person sees and answers them (tests only). */
final class Dialogs {

	/** Waits until the newest dialog is showing with this title, and returns it. */
	static Dialog shown(String title) {
		assertTrue(title, AppRunner.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& title.equals(String.valueOf(shadowOf(ShadowDialog.getLatestDialog()).getTitle())), 10000));
		return ShadowDialog.getLatestDialog();
	}

	/** Taps the button with this label. */
	static void click(Dialog d, String label) {
		AppRunner.views(d.getWindow().getDecorView(), Button.class).stream()
				.filter(b -> label.equals(b.getText().toString())).findFirst().get().performClick();
		AppRunner.idle(50);
	}

	/** Types into the dialog's text field. */
	static void type(Dialog d, String text) {
		AppRunner.views(d.getWindow().getDecorView(), EditText.class).get(0).setText(text);
	}
}
