package com.welvitro.mobile.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbelix.android.AppRunner;

import android.content.Intent;

@RunWith(AppRunner.class)
@AppRunner.App("InitFree")
public class HouseAdTest {

	@Test
	public void paidTileShowsTheHouseAdOnceAndItsTapOpensTheStoreThenTheGame() {
		Apps.press((ImageTile) Apps.startMenu().buttons.elementAt(1)); // "Start Full": ads on
		Apps.screen(MenuCanvas.class);
		AppRunner.until(() -> !GameCanvas2.instance.pendingEffects.isEmpty(), 5000);
		AppRunner.tap(160, 402, 500); // any touch closes the tip
		assertTrue(AppRunner.until(() -> GameCanvas2.instance.pendingEffects.isEmpty(), 5000));

		AppRunner.tap(120, 140, 500); // dots, PAID_EXCL: the house ad shows
		AdScreen ad = Apps.screen(AdScreen.class);
		assertNotNull(ad.adImage);
		assertEquals("0124", Init.hasAdsOrder); // the ad server's order for a game with no impressions
		assertEquals("0124", GameSettings2.instance.getValue("adorder"));
		AppRunner.tap(160, 240, 500);
		Intent store = shadowOf(Apps.app.get().getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(ad.targetUrl, "link:" + store.getDataString());
		assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details?id=org.pelbelix.android."));
		Apps.screen(DotsScreen.class);

		// Within 30 s of the ad, a paid tile opens its game at once.
		AppRunner.idle(500);
		AppRunner.tap(305, 15, 500);
		Apps.screen(MenuCanvas.class);
		AppRunner.idle(2000);
		AppRunner.tap(200, 140, 500); // music
		Apps.screen(MusicScreen.class);

		// 30 s later the ad shows again, and its close button goes to the game.
		AppRunner.idle(500);
		AppRunner.tap(305, 15, 500);
		Apps.screen(MenuCanvas.class);
		MenuCanvas.setLastShownTime(MenuCanvas.getLastShownTime() - 30001);
		AppRunner.idle(2000);
		AppRunner.tap(120, 140, 500);
		Apps.screen(AdScreen.class);
		AppRunner.tap(20, 20, 500);
		Apps.screen(DotsScreen.class);
		assertNull(shadowOf(Apps.app.get().getApplication()).getNextStartedActivity());
	}
}
