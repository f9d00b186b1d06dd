// Stand-in for the SuperAwesome SDK tv.superawesome.sdk.views.SAInterstitialAd: no placement ever has an ad.
package tv.superawesome.sdk.views;

import android.content.Context;

public class SAInterstitialAd {

	private static boolean backButton;
	private static boolean parentalGate = true;

	public static void enableBackButton() {
		backButton = true;
	}

	public static void disableParentalGate() {
		parentalGate = false;
	}

	/** Asks for nothing: no placement ever gets an ad. */
	public static void load(int placementId, Context context) {
	}

	public static boolean hasAdAvailable(int placementId) {
		return false;
	}

	/** With no ad available there is nothing to play. */
	public static void play(int placementId, Context context) {
	}
}
