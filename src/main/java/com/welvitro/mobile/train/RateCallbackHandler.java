package com.welvitro.mobile.train;

import com.welvitro.mobile.RaterCallback;
import com.welvitro.mobile.train.customize.TFile;

/**
 * Handles the rating dialog's callbacks: the rating goes to analytics, and email or opinion text
 * is sent to the promo server.
 */
class RateCallbackHandler implements RaterCallback {
	  /**
	   * The MenuCanvas that created this object
	   */
	  private final MenuCanvas owner;

	  /**
	   * Constructs a RateCallbackHandler for the given MenuCanvas.
	   * @param rd The MenuCanvas.
	   */
	  RateCallbackHandler(MenuCanvas rd) {
	    this.owner = rd;
	  }

	  /**
	   * Passes the chosen rating to the analytics, if present.
	   *
	   * @param data the chosen rating
	   */
	  @Override
	  public void onClick(String data) {
	    // Without analytics the rating is dropped.
	    if (InitFree.analytics!=null){
			InitFree.analytics.setRate(data);
	    }
	  }

	@Override
	public void sendEmail(String s) {
        // The parameters are alternating name/value pairs.
        TFile.sendAsync("https://promo.example/PromoServer?", new String[]{"action", "email", "text", s});
	}

	@Override
	public void sendOpinion(String s) {
        TFile.sendAsync("https://promo.example/PromoServer?", new String[]{"action", "opinion", "text", s});
	}
	}
