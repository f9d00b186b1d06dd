/*
 * Sets the free build's statics: analytics, ad ids, the ads flag on both InitFree and Init, paid
 * level, full version, and an unlocked splash menu.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.WelvitroAnalytics;
import com.welvitro.mobile.train.customize.TFile;

import java.util.Enumeration;

public class InitFree5 extends Init5 {

	public InitFree5() {
		InitFree.analytics = new WelvitroAnalytics("YOUR_ANALYTICS_ID_5");

		PaintScreen.paidLevel = 1;

		SplashMenu.fullVersion = true;

		TFile.setAdId("YOUR_AD_UNIT_ID_5");
		
		TFile.setMopubAdId("YOUR_MOPUB_AD_ID");

		InitFree.hasAds = true;
		Init.hasAds = true;
		
		PaintScreen.debugEnabled = true;
		
		SplashMenu.lockEnabled = false;
		
	}
	
    @Override
    protected void onResumeHook() {
    	super.onResumeHook();
    	// Runs after super.onResumeHook() on every resume, so screens added to Navigator.screens
    	// since the last resume are tagged as well. Each element must be a CyclicItem or the cast
    	// throws.
    	Enumeration elements = Navigator.screens.elements();
    	while (elements.hasMoreElements()) {
    		CyclicItem item = (CyclicItem) elements.nextElement();
    		Navigator.titles.put(item.name, PaintScreen.PAID_EXCL_TAG);
    	}
    }

}
