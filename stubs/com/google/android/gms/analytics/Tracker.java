// Stand-in for Google Analytics com.google.android.gms.analytics.Tracker: sends nothing, keeps every hit it is given.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class Tracker {

	/** The hits sent, oldest first: each a Map of the hit's parameters plus the tracker's own ("&tid", "&cd"). */
	public final Vector hits = new Vector();

	private final String trackingId;
	private String screenName;
	private boolean exceptionReporting;
	private boolean advertisingIdCollection;
	private boolean anonymizeIp;
	private long sessionTimeout;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void enableExceptionReporting(boolean enable) {
		this.exceptionReporting = enable;
	}

	public void enableAdvertisingIdCollection(boolean enable) {
		this.advertisingIdCollection = enable;
	}

	public void setAnonymizeIp(boolean anonymize) {
		this.anonymizeIp = anonymize;
	}

	/** In seconds. */
	public void setSessionTimeout(long sessionTimeout) {
		this.sessionTimeout = sessionTimeout;
	}

	/** Kept and added to every hit sent after it. */
	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public synchronized void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>();
		hit.put("&tid", trackingId);
		if (screenName != null) {
			hit.put("&cd", screenName);
		}
		if (anonymizeIp) {
			hit.put("&aip", "1");
		}
		hit.putAll(params);
		hits.addElement(hit);
	}
}
