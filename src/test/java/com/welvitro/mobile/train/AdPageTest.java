/*
 * Shows the house ad from the start menu, builds the Ad activity from the intent the menu started,
 * and checks its web view through Robolectric's shadow. The page's client must load ordinary links
 * in the same view and finish the activity on the close link. A second activity built from the
 * same intent checks that a key press also finishes it.
 */
package com.welvitro.mobile.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbelix.android.AppRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.welvitro.ads.Ad;
import com.welvitro.mobile.train.customize.TFile;

/** The house ad page (TFile.showAmazon): one of six pages, closed by its close_window link or any key. */
@RunWith(AppRunner.class)
@AppRunner.App("InitFree")
public class AdPageTest {

	@Test
	public void adPageClosesOnItsCloseLinkOrAKey() {
		Apps.startMenu();
		TFile.showAmazon();
		Intent intent = shadowOf(Apps.app.get()).getNextStartedActivity();
		Ad ad = Robolectric.buildActivity(Ad.class, intent).setup().get();
		WebView view = (WebView) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0);
		ShadowWebView page = shadowOf(view);
		// The loaded page must be one of the six numbered pages, 0 to 5; the URL is also the
		// failure message, so a failure shows what was loaded.
		assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().matches("https://www\\.vendor\\.example/ads_[0-5]\\.html"));

		// true means the client handled the link itself; it must then load it in the same view
		// without finishing.
		assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(view, "https://www.vendor.example/app.html"));
		assertEquals("https://www.vendor.example/app.html", page.getLastLoadedUrl());
		assertFalse(ad.isFinishing());
		page.getWebViewClient().shouldOverrideUrlLoading(view, "https://www.vendor.example/close_window");
		assertTrue(ad.isFinishing());

		// A fresh activity, because the first one is already finishing; any key, here A, must
		// close it.
		ad = Robolectric.buildActivity(Ad.class, intent).setup().get();
		ad.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		assertTrue(ad.isFinishing());
	}
}
