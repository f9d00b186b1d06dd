// Stand-in for Google Mobile Ads (pre-v20) com.google.android.gms.ads.InterstitialAd: no ad is ever served, so it is never loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

	/** The SDK's "no fill" error code: the request was fine but no ad was there. */
	private static final int ERROR_CODE_NO_FILL = 3;

	private final Context context;
	private String adUnitId;
	private AdListener adListener;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.adListener = listener;
	}

	public boolean isLoaded() {
		return false;
	}

	/**
	 * Every request ends without an ad: like the SDK, the listener set at that time hears
	 * onAdFailedToLoad(no fill) later on the main thread.
	 */
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				AdListener listener = adListener;
				if (listener != null) {
					listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
				}
			}
		});
	}

	/** With no ad loaded there is nothing to show. */
	public void show() {
	}
}
