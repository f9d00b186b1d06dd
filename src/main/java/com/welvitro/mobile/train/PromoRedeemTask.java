/*
 * Logs a promo-redeem display to analytics when set, sends a promotions request carrying the
 * host's app id, then has the MIDlet platform open a redeem page for the code; separate try blocks
 * let the redeem request run even if the send throws.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

class PromoRedeemTask implements Runnable {
  private final AdManager host;
  private final String promoCode;
  
  PromoRedeemTask(AdManager host, String promoCode) {
    this.host = host;
    this.promoCode = promoCode;
  }
  
  @Override
  public void run() {
    if (InitFree.analytics != null)
      InitFree.analytics.setPromo("PromoCodeRedeemDisplayed");
    try {
      TFile.sendAsync("https://vendor.example/Promotions?", new String[] { "y", String.valueOf(AdManager.getAppId(host)), "r", "2" });
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      Init.currentMidlet.platformRequest("https://play.google.com/redeem?code=" + promoCode);
    } catch (Exception e) {
      e.printStackTrace();
    } 
  }
}
