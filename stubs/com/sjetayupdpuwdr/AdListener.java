// Stand-in for the com.sjetayupdpuwdr ad SDK's AdListener: the ten ad callbacks.
package com.sjetayupdpuwdr;

public interface AdListener {

	void onAdClicked();

	void onAdClosed();

	void onAdCompleted();

	void onAdFailed();

	void onAdLoaded();

	void onAdProgress();

	void onAdAlreadyCompleted();

	void onAdPaused();

	void onAdResumed();

	void onAdCached();
}
