// Stand-in for Google Analytics com.google.android.gms.analytics.GoogleAnalytics: one instance per process that makes Trackers and keeps them.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.Vector;

public class GoogleAnalytics {

	private static GoogleAnalytics instance;

	/** Every Tracker made by newTracker, oldest first, so their hits can be read. */
	public final Vector trackers = new Vector();

	private GoogleAnalytics() {
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	public synchronized Tracker newTracker(String trackingId) {
		Tracker tracker = new Tracker(trackingId);
		trackers.addElement(tracker);
		return tracker;
	}
}
