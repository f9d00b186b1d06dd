/*
 * In the free app, opening the tracks game from the grid must send a screen view through the
 * single analytics tracker, carrying the tracker id, the hit type screenview and the screen name
 * tracks.
 */
package com.welvitro.mobile.train;

import static org.junit.Assert.assertEquals;

import java.util.Map;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbelix.android.AppRunner;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

@RunWith(AppRunner.class)
@AppRunner.App("InitFree")
public class FreeAnalyticsTest {

	@Test
	public void openingAGameSendsItsScreenView() {
		Apps.grid();
		AppRunner.tap(40, 45, 500); // tracks
		Apps.screen(TrackScreen.class);
		Vector trackers = GoogleAnalytics.getInstance(null).trackers;
		// There must be exactly one tracker, so hits cannot be split across several.
		assertEquals(1, trackers.size());
		Vector hits = ((Tracker) trackers.elementAt(0)).hits;
		// Only the last hit is checked; earlier hits may be present.
		Map last = (Map) hits.lastElement();
		assertEquals("UA-00000000-0", last.get("&tid"));
		assertEquals("screenview", last.get("&t"));
		assertEquals("tracks", last.get("&cd"));
	}
}
