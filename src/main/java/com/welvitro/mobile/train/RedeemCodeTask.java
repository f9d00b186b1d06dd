/*
 * Runnable that asks the platform to open a store redeem page carrying the given code; a failure
 * only prints a stack trace.
 */
package com.welvitro.mobile.train;

class RedeemCodeTask implements Runnable {

	private final AdManager owner;
	private final String redeemCode;

	RedeemCodeTask(AdManager owner, String redeemCode) {
		this.owner = owner;
		this.redeemCode = redeemCode;
	}

	public void run() {
		try {
			Init.currentMidlet.platformRequest( "https://play.google.com/redeem?code="+redeemCode );
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
