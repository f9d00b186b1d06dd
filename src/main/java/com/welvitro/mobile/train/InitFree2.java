/*
 * Sets up a build variant by writing static configuration (analytics, paid level, full-version
 * flag, ad id, minimum zoom, debug flag) and running Game2Setup, then tags entries in
 * Navigator.titles. Five titles get their tag from stored settings, and the other ten always get
 * PAID_EXCL_TAG. On a start where no first-start value is stored yet, it records the current time
 * in the settings and saves them.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.WelvitroAnalytics;
import com.welvitro.mobile.train.customize.TFile;

import java.util.Calendar;

public class InitFree2 extends Init2 {

	public InitFree2() {
		InitFree.analytics = new WelvitroAnalytics("YOUR_ANALYTICS_ID_2");

		PaintScreen.paidLevel = 1;

		SplashMenu.fullVersion = true;

		TFile.setAdId("YOUR_AD_UNIT_ID_2");

		PaintScreen.minZoom = 2;

		PaintScreen.debugEnabled = true;

		new Game2Setup().configure();

		// These reads run after Game2Setup has been configured. Each cast throws
		// ClassCastException if a stored value has a different type.
		String value39 = (String) GameSettings2.instance.getValue("3.9");
		String value40 = (String) GameSettings2.instance.getValue("4.0");
		Boolean comp4Value = (Boolean) GameSettings2.instance.getValue(GameSettings2.comp4Key);

		// PAID_EXCL_TAG is chosen only when neither "3.9" nor "4.0" is stored and comp4Key is
		// unset or true. For example, a stored "3.9" value on its own switches all five titles to
		// PAID_ONLY_TAG.
		if (value39 == null && value40 == null && (comp4Value == null || comp4Value))
			{
				Navigator.titles.put("dots", PaintScreen.PAID_EXCL_TAG);
				Navigator.titles.put("music", PaintScreen.PAID_EXCL_TAG);
				Navigator.titles.put("scratch", PaintScreen.PAID_EXCL_TAG);
				Navigator.titles.put("paint", PaintScreen.PAID_EXCL_TAG);
				Navigator.titles.put("bricks", PaintScreen.PAID_EXCL_TAG);
			}
		else
			{
				Navigator.titles.put("dots", PaintScreen.PAID_ONLY_TAG);
				Navigator.titles.put("music", PaintScreen.PAID_ONLY_TAG);
				Navigator.titles.put("scratch", PaintScreen.PAID_ONLY_TAG);
				Navigator.titles.put("paint", PaintScreen.PAID_ONLY_TAG);
				Navigator.titles.put("bricks", PaintScreen.PAID_ONLY_TAG);
			}

		Navigator.titles.put("maze", PaintScreen.PAID_EXCL_TAG);
		Navigator.titles.put("math", PaintScreen.PAID_EXCL_TAG);
		Navigator.titles.put("cust.scratch", PaintScreen.PAID_EXCL_TAG);
		Navigator.titles.put("cust.puzzle", PaintScreen.PAID_EXCL_TAG);
		Navigator.titles.put("cust.paint", PaintScreen.PAID_EXCL_TAG);

		Navigator.titles.put("bricks2", PaintScreen.PAID_EXCL_TAG);
		Navigator.titles.put("reversi", PaintScreen.PAID_EXCL_TAG);
		Navigator.titles.put("fourinarow", PaintScreen.PAID_EXCL_TAG);
		Navigator.titles.put("tictactoe", PaintScreen.PAID_EXCL_TAG);
		Navigator.titles.put("slidepuzzle", PaintScreen.PAID_EXCL_TAG);

		// remember the date of the first start
		String installDate = (String) GameSettings2.instance.getValue("4.1");
		if (installDate == null) {
			Calendar date = Calendar.getInstance();
			// The value is stored as the Date's toString text, and only while "4.1" is empty, so
			// later starts keep the first value.
			GameSettings2.instance.setValue("4.1", "" + date.getTime());
			GameSettings2.instance.save2();
		}
	}

}
