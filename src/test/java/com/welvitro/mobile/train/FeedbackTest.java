package com.welvitro.mobile.train;

import static com.welvitro.mobile.train.Dialogs.click;
import static com.welvitro.mobile.train.Dialogs.shown;
import static com.welvitro.mobile.train.Dialogs.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbelix.android.AppRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Dialog;

import com.welvitro.mobile.RaterCallback;
import com.welvitro.mobile.train.customize.TFile;
import com.welvitro.server.StandInServer;

/**
 * The feedback chain (Rater) as MenuCanvas opens it once the promo server has answered "error":
 * each answer leads to the next dialog, and the text typed reaches the promo server.
 */
@RunWith(AppRunner.class)
@AppRunner.App("InitFree")
public class FeedbackTest {

	/**
	 * Collects, in the order received, every command and text the callback gets.
	 */
	final Vector got = new Vector();

	@Test
	public void eachAnswerLeadsOnAndTheTextGoesToThePromoServer() {
		// The count is written into the app's preferences before the grid opens.
		RuntimeEnvironment.getApplication().getSharedPreferences("TooTooNi", 0).edit()
				.putInt(MenuCanvas.playCountKey, 100).commit();
		Apps.grid(); // the promo server answers "error" to the test action: the Rater opens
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
		assertTrue(AppRunner.until(() -> StandInServer.feedback.size() == 2, 5000));
		assertEquals("[opinion:more trains, email:kid@example.com]", StandInServer.feedback.toString());
		assertEquals("ok", GameSettings2.instance.getValue("feedback_1_once"));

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
		click(shown("Feedback"), "I love this app");
		click(shown("Rate"), "Rate app");
		assertEquals("market://details?id=" + app,
				shadowOf(Apps.app.get().getApplication()).getNextStartedActivity().getDataString());
		click(shown("Enter Draw"), "No thanks");
		shown("Thank you");
		// On this path only onClick commands reach got, one for each dialog answered, in that
		// order.
		assertEquals("[select-loveit, openmarket, send-email-no]", got.toString());

		// Without a store app the web page opens.
		String web = "http://play.google.com/store/apps/details?id=" + app;
		// Only a browser is left able to open the web link, so "Rate app" falls back to the
		// store's web page.
		PlatformRequestTest.onlyBrowserFor(Apps.app.get(), web);
		TFile.rate(app, 300, 300, callback);
		click(shown("Feedback"), "I love this app");
		click(shown("Rate"), "Rate app");
		assertEquals(web, shadowOf(Apps.app.get().getApplication()).getNextStartedActivity().getDataString());
		// After the fallback the chain still goes on to "Enter Draw".
		shown("Enter Draw");
	}
}
