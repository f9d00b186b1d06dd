package com.welvitro.mobile.train;

import static com.welvitro.mobile.train.Dialogs.click;
import static com.welvitro.mobile.train.Dialogs.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbelix.android.AppRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.os.Environment;

/**
 * The free app with ads, after 50 games and a promo code fetched from the promo server (stored as
 * promoCode_v1), offers the paid app through Google Play's redeem page.
 */
@RunWith(AppRunner.class)
@AppRunner.App("InitFree5")
public class PromoRewardTest {

	@Test
	public void wonCodeOpensTheRedeemPageNowOrLater() throws Exception {
		String code = "ABCD-EFGH-IJKL";
		RuntimeEnvironment.getApplication().getSharedPreferences("TooTooNi", 0).edit()
				.putInt(MenuCanvas.playCountKey, 50).putString("promoCode_v1", code).commit();
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

		Apps.press((ImageTile) Apps.startMenu().buttons.elementAt(0)); // Start, with ads
		Dialog d = shown("Congratulations!");
		assertEquals("fp", new String(Files.readAllBytes(
				new File(Environment.getExternalStorageDirectory(), "Animals/Settings/k1").toPath())));
		click(d, "Ok");
		AppRunner.until(() -> app.peekNextStartedActivity() != null, 10000);
		assertEquals("https://play.google.com/redeem?code=" + code, app.getNextStartedActivity().getDataString());
		MenuCanvas.adManager.offerPromoReward(); // at most once a minute
		AppRunner.idle(300);
		assertSame(d, ShadowDialog.getLatestDialog());

		// At the next start the gift is waiting: Later keeps it, Ok redeems it.
		click(offered(new AdManager("Animals", 3), "You gift is waiting!"), "Later");
		assertEquals(null, app.getNextStartedActivity());
		click(offered(new AdManager("Animals", 3), "You gift is waiting!"), "Ok");
		assertEquals("https://play.google.com/redeem?code=" + code, app.getNextStartedActivity().getDataString());
	}

	private static Dialog offered(AdManager next, String title) {
		next.offerPromoReward();
		return Dialogs.shown(title);
	}
}
