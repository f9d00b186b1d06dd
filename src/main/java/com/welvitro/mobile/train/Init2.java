/*
 * Init variant whose constructor runs after Init's, so its minZoom of 2 and its SplashMenu names
 * replace Init's, and Game2Setup runs after GameConfig.
 */
package com.welvitro.mobile.train;

public class Init2 extends Init {
	

	public Init2() {
		PaintScreen.minZoom = 2;

		PaintScreen.debugEnabled = false;

		Game2Setup gcfg = new Game2Setup();
		gcfg.configure();

		SplashMenu.userTag = "org.pelbelix.android.com.welvitro.mobile.train.Init2";
		SplashMenu.userNote = "org.pelbelix.android.com.welvitro.mobile.train.InitFree2";
	}
}
