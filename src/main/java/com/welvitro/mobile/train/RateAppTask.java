/*
 * Records a promo-displayed event when analytics exists, sends the app id asynchronously to a
 * promotions endpoint, then opens the store details page for SplashMenu.userNote. Each step has
 * its own try block, so a failed send still opens the store page.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

class RateAppTask implements Runnable {

	private final AdManager owner;

	RateAppTask(AdManager owner) {
		this.owner = owner;
	}

	public void run() {
		if( InitFree.analytics!=null ) {
			InitFree.analytics.setPromo("PromoCodeRateDisplayed");
		}
		try {
			TFile.sendAsync("https://promo.example/Promotions?", new String[]{"y", AdManager.getAppId(owner)+"", "r", "1"});
		} catch (Exception exc) {
			exc.printStackTrace();
		}
		try {
			Init.currentMidlet.platformRequest( "https://play.google.com/store/apps/details?id=" + SplashMenu.userNote );
		} catch (Exception exc) {
		}
	}
	
}
