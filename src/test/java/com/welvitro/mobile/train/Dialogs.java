package com.welvitro.mobile.train;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.pelbelix.android.AppRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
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
		find(d.getWindow().getDecorView(), label).performClick();
		AppRunner.idle(50);
	}

	/** Types into the dialog's text field. */
	static void type(Dialog d, String text) {
		((EditText) find(d.getWindow().getDecorView(), null)).setText(text);
	}

	/** The EditText (label null) or the Button with that label in the view tree. */
	private static View find(View v, String label) {
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), label);
			if (f != null) {
				return f;
			}
		}
		boolean hit = label == null ? v instanceof EditText
				: v instanceof Button && v.getVisibility() == View.VISIBLE && label.equals(((Button) v).getText().toString());
		return hit ? v : null;
	}
}
