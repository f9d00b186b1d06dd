/*
 * Decides when to show a rating dialog, when to fetch a promotional code from a remote service,
 * and when to offer that code for redemption. Each decision rests on two flags, paid and rated. A
 * flag is read from a file in the settings directory first, and from GameSettings2 when the file
 * gives null; a flag is written to both. requestPromoCode stores a fetched code under
 * "promoCode_v1", and offerPromoReward reads it back later. Both need a play count of at least 50.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

public class AdManager {
	/**
	 * Each KEY names both the file in the settings directory and the GameSettings2 entry for its
	 * flag. A flag counts as set only when the stored string equals the matching VALUE exactly.
	 */
	private static String PAID_VALUE;

	private static String PAID_KEY;

	private static String RATED_VALUE;

	private static String RATED_KEY;

	/**
	 * Time of the last offerPromoReward call that passed the once-a-minute check. Starting at 0
	 * lets the first eligible call through.
	 */
	private long lastPromoCheckMillis = 0;

	/**
	 * Selects the settings directory holding the flag files; appId is sent with each promo
	 * request.
	 */
	private String settingsName;

	private int appId;

	static {
		PAID_VALUE = "fp";
		PAID_KEY = "k1";
		RATED_VALUE = "fpr";
		RATED_KEY = "k2";
	}

	public AdManager(String settingsName, int appId) {
		this.settingsName = settingsName;
		this.appId = appId;
	}

	/**
	 * Static accessor that reads appId from the given manager.
	 */
	static int getAppId(AdManager manager) {
		return manager.appId;
	}

	/**
	 * 
	 * @return true if the paid app is unlocked
	 */
	private boolean isPaidUnlocked() {
		// Any exception gives false, including a ClassCastException when the stored setting is not
		// a String.
		try {
			TFile ref = new TFile(TFile.getWelvitroSettingsDirectory(settingsName), PAID_KEY);
			String state = ref.loadAsString();
			if (state == null) {
				state = (String) GameSettings2.instance.getValue(PAID_KEY);
			}

			if (PAID_VALUE.equals(state)) {
				return true;
			}
		} catch (Exception ioerror) {
		}
		return false;
	}

	/**
	 * 
	 * @return true if rated
	 */
	private boolean isRated() {
		// Same lookup as isPaidUnlocked, applied to the rated flag.
		try {
			TFile ref = new TFile(TFile.getWelvitroSettingsDirectory(settingsName), RATED_KEY);
			String state = ref.loadAsString();
			if (state == null) {
				state = (String) GameSettings2.instance.getValue(RATED_KEY);
			}

			if (RATED_VALUE.equals(state)) {
				return true;
			}
		} catch (Exception ioerror) {
		}
		return false;
	}

	public void showRatePrompt() {
		// only once the paid app has been unlocked
		if (!isPaidUnlocked()) {
			return;
		}

		if (isRated()) {
			return;
		}

		// The rated flag is written before the dialog opens, so later calls return at isRated
		// however the dialog is answered. If a write throws, the dialog is not shown at all.
		try {
			TFile ref = new TFile(TFile.getWelvitroSettingsDirectory(settingsName), RATED_KEY);
			ref.writeAsString(RATED_VALUE);
			GameSettings2.instance.setValue(RATED_KEY, RATED_VALUE);

			// Labels and runnables are parallel arrays by position; only the first label is
			// non-null.
			TFile.showDialog("Rate our app!", "Please follow the link to the official Google Play store and rate our app.\n", new String[] { "Ok", null, null }, new Runnable[] { new RateAppTask(this), new IdleRateTask(this), null });
		} catch (Exception ioerror) {
			ioerror.printStackTrace();
		}
	}

	public void requestPromoCode() {
		// the paid version already unlocked, so no promo codes
		if (isPaidUnlocked()) {
			return;
		}

		// a count of at least 50 is needed to be eligible
		Integer num = (Integer) GameSettings2.instance.getValue(MenuCanvas.playCountKey);
		// A null count means none has been recorded, which is treated as not eligible.
		if (num == null || num.intValue() < 50) {
			return;
		}

		// already received the promo code, no need to get it again
		if (String.valueOf(GameSettings2.instance.getValue("promoCode_v1")).length() > 10) {
			return;
		}

		// Alternating name/value pairs; for example, a count of 73 and appId 5 give
		// {"x","73","y","5"}.
		String[] params = { "x", String.valueOf(num), "y", String.valueOf(appId) };

		// A reply longer than 10 characters is kept as the code. A null or shorter reply is only
		// printed, so the next call asks again.
		String promoCode = TFile.send("https://promo-service.example/Promotions?", params);
		if (promoCode != null && promoCode.length() > 10) {
			GameSettings2.instance.setValue("promoCode_v1", promoCode);
			// Persists the settings so the stored code is kept across restarts.
			GameSettings2.instance.save2();
		} else {
			System.out.println(new StringBuffer().append("==>>").append(promoCode).toString());
		}
	}

	public void offerPromoReward() {
		// already rated, so no promo rewards
		if (isRated()) {
			return;
		}

		// a count of at least 50 is needed to be eligible
		Integer num = (Integer) GameSettings2.instance.getValue(MenuCanvas.playCountKey);
		if (num == null || num.intValue() < 50) {
			return;
		}

		// at most once a minute
		if (System.currentTimeMillis() - lastPromoCheckMillis < 60000L) {
			return;
		}
		lastPromoCheckMillis = System.currentTimeMillis();

		try {
			String promoCode = String.valueOf(GameSettings2.instance.getValue("promoCode_v1"));
			if (promoCode.length() > 10) {
				// If the paid flag is already set, the dialog offers "Later". Otherwise the paid
				// flag is first written to both stores and the dialog has only "Ok".
				if (isPaidUnlocked()) {
					TFile.showDialog("You gift is waiting!", "You won our paid app for free. The official Google Play Store promotion redeem code dialog will shortly open and you will get our paid app for free (Select Play Store).\n", new String[] { "Ok", "Later", null }, new Runnable[] { new RedeemCodeTask(this, promoCode), new IdleTask(this), null });
				} else {
					TFile ref = new TFile(TFile.getWelvitroSettingsDirectory(settingsName), PAID_KEY);
					ref.writeAsString(PAID_VALUE);
					GameSettings2.instance.setValue(PAID_KEY, PAID_VALUE);

					TFile.showDialog("Congratulations!", "You just won our paid app for free. The official Google Play Store promotion redeem code dialog will shortly open and you will get our paid app for free (Select Play Store).\n", new String[] { "Ok", null, null }, new Runnable[] { new PromoRedeemTask(this, promoCode), new CallbackTask(this), null });
				}
			}

		} catch (Exception ioerror) {
			ioerror.printStackTrace();
		}
	}

}
