/*
 * Configures the free Ocean build. Its constructor writes shared static flags and ad identifiers
 * on engine classes after the Ocean constructor has run, and each resume tags every navigator
 * screen's title with the paid marker.
 */
package welvitro.kids.toddlers.games.educational.captain.nemo;

import com.welvitro.mobile.train.Init;
import com.welvitro.mobile.train.InitFree;
import com.welvitro.mobile.train.customize.WelvitroAnalytics;
import com.welvitro.mobile.train.customize.TFile;
import com.welvitro.mobile.train.CyclicItem;
import com.welvitro.mobile.train.SplashMenu;
import com.welvitro.mobile.train.Navigator;
import com.welvitro.mobile.train.PaintScreen;

import java.util.Enumeration;

public class OceanFree extends Ocean {
    public OceanFree() {
        InitFree.analytics = new WelvitroAnalytics("YOUR_ANALYTICS_ID");
        PaintScreen.paidLevel = 1;
        SplashMenu.fullVersion = true;
        TFile.setAdId("YOUR_ADMOB_AD_UNIT_ID");
        TFile.setMopubAdId("YOUR_MOPUB_AD_ID");
        InitFree.hasAds = true;
        Init.hasAds = true;
        PaintScreen.debugEnabled = true;
        SplashMenu.lockEnabled = false;
    }

    @Override
    protected void onResumeHook() {
        super.onResumeHook();
        // Called after the parent hook, so this tag replaces whatever title is stored under each
        // screen name.
        Enumeration elements = Navigator.screens.elements();
        while (elements.hasMoreElements()) {
            CyclicItem cyclicItem = (CyclicItem) elements.nextElement();
            Navigator.titles.put(cyclicItem.name, PaintScreen.PAID_EXCL_TAG);
        }
    }
}
