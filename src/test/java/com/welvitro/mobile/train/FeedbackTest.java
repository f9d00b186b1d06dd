package com.welvitro.mobile.train;

import static com.welvitro.mobile.train.Dialogs.click;
import static com.welvitro.mobile.train.Dialogs.shown;
import static com.welvitro.mobile.train.Dialogs.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbelix.android.AppRunner;

import android.app.Dialog;

import com.welvitro.mobile.RaterCallback;
import com.welvitro.mobile.train.customize.TFile;

/**
 * The feedback chain (Rater) as MenuCanvas opens it once the promo server has answered "error":
 * each answer leads to the next dialog and the callback gets the choices and the text typed.
 */
@RunWith(AppRunner.class)
@AppRunner.App("InitFree")
public class FeedbackTest {

	final Vector got = new Vector();

	@Test
	public void eachAnswerLeadsOnAndTheTextGoesToTheCallback() {
		Apps.startMenu();
		String app = Apps.app.get().getPackageName();
		RaterCallback callback = new RaterCallback() {
			public void onClick(String command) {
				got.addElement(command);
			}

			public void sendOpinion(String opinion) {
				got.addElement("opinion " + opinion);
			}

			public void sendEmail(String email) {
				got.addElement("email " + email);
			}
		};
		TFile.rate(app, 300, 300, callback);
		click(shown("Feedback"), "It's ok");
		Dialog d = shown("Opinion");
		type(d, "more trains");
		click(d, "Send feedback");
		d = shown("Enter Draw");
		type(d, "kid@example.com");
		click(d, "Ok");
		d = shown("Thank you");
		click(d, "Ok");
		assertFalse(d.isShowing());
		assertEquals("[select-ok, send-opinion, opinion more trains, send-email, email kid@example.com]", got.toString());

		got.clear();
		TFile.rate(app, 300, 300, callback);
		click(shown("Feedback"), "I love this app");
		click(shown("Rate"), "Rate app");
		assertEquals("market://details?id=" + app,
				shadowOf(Apps.app.get().getApplication()).getNextStartedActivity().getDataString());
		click(shown("Enter Draw"), "No thanks");
		shown("Thank you");
		assertEquals("[select-loveit, openmarket, send-email-no]", got.toString());
	}
}
