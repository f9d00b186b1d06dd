/*
 * Follows the same pattern as Init2, with minZoom 3 and Game3Setup, and also sets
 * SplashMenu.adPaidKey, which Init.showFree reads.
 */
package com.welvitro.mobile.train;

public class Init3 extends Init {
	

	public Init3() {
		PaintScreen.minZoom = 3;

		PaintScreen.debugEnabled = false;

		Game3Setup gcfg = new Game3Setup();
		gcfg.configure();

		SplashMenu.userTag = "org.pelbelix.android.com.welvitro.mobile.train.Init3";
		SplashMenu.userNote = "org.pelbelix.android.com.welvitro.mobile.train.InitFree3";
		SplashMenu.adPaidKey = "ad.paid.haraboo";
	}
}
