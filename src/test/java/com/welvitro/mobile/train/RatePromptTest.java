package com.welvitro.mobile.train;

import static com.welvitro.mobile.train.Dialogs.click;
import static com.welvitro.mobile.train.Dialogs.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbelix.android.AppRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;

/** The paid app, won through a promo code in the free one, asks once to be rated. */
@RunWith(AppRunner.class)
@AppRunner.App("Init5")
public class RatePromptTest {

	@Test
	public void gridAsksOnceToRateAfterAPromoWin() throws Exception {
		File settings = new File(Environment.getExternalStorageDirectory(), "Animals/Settings");
		settings.mkdirs();
		FileWriter paid = new FileWriter(new File(settings, "k1")); // what the free app wrote on the win
		paid.write("fp");
		paid.close();

		Apps.grid();
		Dialog d = shown("Rate our app!");
		click(d, "Ok");
		Intent store = shadowOf(Apps.app.get().getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=" + SplashMenu.userNote, store.getDataString());
		assertEquals("fpr", new String(Files.readAllBytes(new File(settings, "k2").toPath())));
		MenuCanvas.adManager.showRatePrompt(); // as the next grid does
		AppRunner.idle(300);
		assertSame(d, ShadowDialog.getLatestDialog());
	}
}
