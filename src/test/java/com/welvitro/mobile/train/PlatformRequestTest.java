/*
 * Drives Init.currentMidlet.platformRequest through its string routes in the free build and checks
 * each route's boolean result or the VIEW intent it queues on the shadow application. The helpers
 * share act and shadow, which routes sets first, so they only work after that setup. The heap
 * routes are compared against the activity manager's memory class, and record toggles a static
 * flag. The quitdialog and resumeorquit routes and Init.showFree open alert dialogs; their buttons
 * are clicked to see whether doQuit gets set. The rated entry of the TooTooNi preferences records
 * a rating.
 */
package com.welvitro.mobile.train;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_NEUTRAL;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbelix.android.AppRunner;
import org.pelbelix.android.MicroEmulator;
import org.pelbelix.android.MicroEmulatorActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

/** The platformRequest routes of MicroEmulatorActivity, as the free app's code calls them. */
@RunWith(AppRunner.class)
@AppRunner.App("InitFree")
public class PlatformRequestTest {

	/**
	 * The shadow of the app's Application; assertView takes started intents from its queue.
	 */
	private ShadowApplication shadow;
	/**
	 * The activity under test; click clears and then reads its doQuit flag.
	 */
	private MicroEmulator act;

	@Test
	public void routes() throws Exception {
		SplashMenu menu = Apps.startMenu();
		act = Apps.app.get();
		shadow = shadowOf(act.getApplication());
		SharedPreferences prefs = act.getSharedPreferences("TooTooNi", 0);

		// Presses every button keyed startmenu.buy; assertView then requires exactly one queued
		// intent.
		for (int i = 0; i < menu.buttons.size(); i++) {
			if ("startmenu.buy".equals(((ImageTile) menu.buttons.elementAt(i)).key)) {
				Apps.press((ImageTile) menu.buttons.elementAt(i));
			}
		}
		assertView("market://details?id=" + SplashMenu.userTag);
		// Without a store app the web page opens; a URL nothing opens is refused.
		String web = "http://play.google.com/store/apps/details?id=p.paid";
		onlyBrowserFor(act, web);
		assertTrue(request("buy:p.paid"));
		assertView(web);
		assertFalse(request("nothing://x"));
		shadow.checkActivities(false);

		request("rate:p.rate");
		assertView("market://details?id=p.rate");
		assertEquals("done", prefs.getString("rated", null));
		request("more");
		assertView("market://search?q=sampledev");
		request("link:https://a.example/x");
		assertView("https://a.example/x");
		assertTrue(request("https://play.google.com/redeem?code=C1"));
		assertView("https://play.google.com/redeem?code=C1");

		// Before the memory class is set, heap16 is true and heap24 false; once it is set to 24,
		// the two results swap.
		assertTrue(request("heap16"));
		assertFalse(request("heap24"));
		shadowOf((ActivityManager) act.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryClass(24);
		assertFalse(request("heap16"));
		assertTrue(request("heap24"));

		// Each record request flips MicroEmulatorActivity.record, so two calls bring it back to
		// false.
		request("record");
		assertTrue(MicroEmulatorActivity.record);
		request("record");
		assertFalse(MicroEmulatorActivity.record);

		// The ad variant can be closed and keeps the app.
		AlertDialog d = dialog(false, 3);
		assertEquals("Ad", shadowOf(d).getTitle().toString());
		assertTrue(shadowOf(d).isCancelable());
		click(d, BUTTON_NEGATIVE, false);

		AlertDialog q = dialog("quitdialog");
		// Asking for quitdialog again yields the same dialog object as the latest shown.
		assertSame(q, dialog("quitdialog"));
		click(q, BUTTON_NEGATIVE, false);
		click(dialog("resumeorquit"), BUTTON_POSITIVE, false);

		// Quitting a free build: Rate only after a play; each button ends the app.
		d = dialog(true, 0);
		assertFalse(shadowOf(d).isCancelable());
		// With zero plays the neutral Rate button is hidden. With 3 plays, after the prefs are
		// cleared, it opens the store page for userNote and stores rated=done.
		assertEquals(View.GONE, d.getButton(BUTTON_NEUTRAL).getVisibility());
		click(d, BUTTON_NEGATIVE, true);
		prefs.edit().clear().commit();
		click(dialog(true, 3), BUTTON_NEUTRAL, true);
		assertView("market://details?id=" + SplashMenu.userNote);
		assertEquals("done", prefs.getString("rated", null));
		click(dialog(true, 3), BUTTON_POSITIVE, true);
		assertView("market://details?id=" + SplashMenu.userTag);

		q = dialog("quitdialog");
		click(q, BUTTON_POSITIVE, true);
		click(dialog("resumeorquit"), BUTTON_NEGATIVE, true);
		// doQuit is cleared first, so the flag seen afterwards comes from the quit request alone.
		act.doQuit = false;
		request("quit");
		assertTrue(act.doQuit);
		assertTrue(act.isFinishing());
	}

	/** No store app: only a browser opens the given web address, and nothing else opens. */
	static void onlyBrowserFor(Activity act, String web) {
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(act.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
		shadowOf(act.getApplication()).checkActivities(true);
	}

	private boolean request(String url) throws Exception {
		return Init.currentMidlet.platformRequest(url);
	}

	/**
	 * Expects exactly one queued VIEW intent carrying this data. With none queued, i is null and
	 * the check fails; with a second one queued, the final assertNull fails.
	 */
	private void assertView(String url) {
		Intent i = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(url, i.getDataString());
		assertNull(shadow.getNextStartedActivity());
	}

	private AlertDialog dialog(String url) throws Exception {
		request(url);
		// The 50 ms idle lets the dialog show before the latest one is read.
		AppRunner.idle(50);
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/** The free build's buy / rate / quit dialog, as Init.showFree asks for it after plays. */
	private AlertDialog dialog(boolean quit, int plays) throws Exception {
		// Stores the play count before showFree reads it: 0 hides the Rate button and 3 shows it.
		GameSettings2.instance.setValue(GameSettings2.timesPlayedKey, new Integer(plays));
		Init.showFree(quit);
		AppRunner.idle(50);
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/**
	 * doQuit is cleared first, so quits tells whether this click alone set it. The dialog must be
	 * closed after any button.
	 */
	private void click(AlertDialog d, int button, boolean quits) {
		act.doQuit = false;
		d.getButton(button).performClick();
		AppRunner.idle(50);
		assertFalse(d.isShowing());
		assertEquals(quits, act.doQuit);
	}
}
