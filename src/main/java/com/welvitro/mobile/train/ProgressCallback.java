package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

/**
 * Runs behind the "Verifying code ..." progress dialog of the promo code entry in the preferences:
 * the code typed in the input dialog (system property PROMOCODE) is stored under the promo code
 * setting and saved, then a dialog tells the result.
 */
class ProgressCallback implements Runnable {

	private final PromoCodeTask owner;

	ProgressCallback(PromoCodeTask owner) {
		this.owner = owner;
	}

	public void run() {
		String code = System.getProperty("PROMOCODE");
		String text;
		if (code != null && code.trim().length() > 0) {
			GameSettings2.instance.setValue(GameSettings2.promoCodeKey, code.trim());
			GameSettings2.instance.save2();
			text = "The code " + code.trim() + " has been saved.";
		} else {
			text = "No code was entered.";
		}
		TFile.showDialog("Promo code", text, new String[] { "Ok", null, null },
				new Runnable[] { new ProgressEmptyTask(this), new ProgressIdleTask(this), new ProgressNoopTask(this) });
	}
}
