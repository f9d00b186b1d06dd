/*
 * Sends screen views, screen timings, clicks, and dialog and ad events to Google Analytics through
 * one tracker built in the constructor. Each call sets the tracker's screen name before sending,
 * because the tracker keeps that name and attaches it to the hit. Showing a screen records its
 * start time, and hiding it later turns that time into a timing hit.
 */
package com.welvitro.mobile.train.customize;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.concurrent.ConcurrentHashMap;

import org.pelbelix.android.MicroEmulator;

public class WelvitroAnalytics {

    private String PROPERTY_ID = "";
    private Tracker tracker;
    private Application app;
    /**
     * Start times keyed by screen name; the concurrent map allows calls from several threads.
     */
    private ConcurrentHashMap<String, TimeInterval> time = new ConcurrentHashMap<>();

    public WelvitroAnalytics(String PROPERTY_ID) {
        this.app = MicroEmulator.A.getApplication();
        this.PROPERTY_ID = PROPERTY_ID;
        initTracker();
    }

    private void initTracker() {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(app);
        tracker = analytics.newTracker(PROPERTY_ID);
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.setAnonymizeIp(true);
        // The session times out after 60 seconds without hits, and IP addresses are anonymized.
        tracker.setSessionTimeout(60);
    }

    public void setScreenNotifyShow(String screenName) {
        tracker.setScreenName(screenName);
        time.put(screenName, new TimeInterval());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void setScreenNotifyHide(String screenName) {
        tracker.setScreenName(screenName);
        long duration = 0;
        TimeInterval t = time.get(screenName);
        if (t != null) {
            // The duration is in milliseconds since the last show, e.g. shown at 10000 and hidden
            // at 12500 gives 2500; with no recorded show it is 0. The entry is kept, so a second
            // hide measures from the same show.
            duration = System.currentTimeMillis() - t.start;
        }
        tracker.send(new HitBuilders.TimingBuilder()
                .setCategory("Screen").setVariable("TimeOpen").setLabel(screenName)
                .setValue(duration).build());
    }

    public void setScreenClick(String screen, String value) {
        tracker.setScreenName(screen);
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(screen).setAction("Click").setLabel(value).build());
    }

    public void setAdImpression(String value) {
        tracker.setScreenName("Ads");
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("InterstitialAd").setAction("Impression").setLabel(value).build());
    }

    public void setAdClick(String value) {
        tracker.setScreenName("Ads");
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("InterstitialAd").setAction("Click").setLabel(value).build());
    }

    public void setRate(String value) {
        tracker.setScreenName("Rate");
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("RateDialog").setAction("Click").setLabel(value).build());
    }

    public void setPromo(String value) {
        tracker.setScreenName("Promotion");
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("PromotionDialog").setAction("PromotionAction").setLabel(value).build());
    }

    /**
     * The start time is taken when the object is created, which is when the screen is shown.
     */
    public class TimeInterval {
        public long start = System.currentTimeMillis();
        public long end;
    }
}
