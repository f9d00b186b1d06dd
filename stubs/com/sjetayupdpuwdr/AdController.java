// Stand-in for the com.sjetayupdpuwdr ad SDK's AdController: no ad is ever cached or shown.
package com.sjetayupdpuwdr;

import android.app.Activity;

public class AdController {

	private final Activity activity;
	private final String sectionId;
	private final AdListener listener;

	public AdController(Activity activity, String sectionId, AdListener listener) {
		this.activity = activity;
		this.sectionId = sectionId;
		this.listener = listener;
	}

	/**
	 * Nothing is ever cached, so onAdCached is never heard. No failure is reported either: the
	 * caller's onAdFailed asks for the next cache at once, which would never end.
	 */
	public void loadAdToCache() {
	}

	/** With nothing cached there is nothing to show. */
	public void loadAd() {
	}
}
