/*
 * Shows a shared app-open ad when the app comes back to the foreground. The constructor records
 * itself in instance, registers for activity lifecycle callbacks and loads an ad. The started set
 * then tracks which of the app's activities are between start and stop, and an empty set at the
 * next start means the app is returning. The ad is kept in a static field, and isShowingAd and
 * isSplashActive hold it back while another full-screen ad or the splash is up.
 */
package com.evnotia.supervpnmaster.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.evnotia.supervpnmaster.MyApp;
import com.evnotia.supervpnmaster.Splash_Act;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.HashSet;
import java.util.Set;

import app.ads.AppOpenAdCallback;
import app.ads.AdsPrefs;

/**
 * The app-open ad on return to the app: shown when an activity starts while none of the app's
 * activities was started, never over the splash or another full-screen ad.
 */
public class App_Openads implements Application.ActivityLifecycleCallbacks {

    public static App_Openads instance;
    public static AppOpenAd appOpenAd;
    public static boolean isShowingAd;
    public static boolean isSplashActive;

    private final MyApp app;
    /**
     * Activities between onActivityStarted and onActivityStopped; an empty set means the app is in
     * the background.
     */
    private final Set<Activity> started = new HashSet<>();

    public App_Openads(MyApp app) {
        instance = this;
        this.app = app;
        // Made from the home screen, after the splash has gone.
        isSplashActive = false;
        app.registerActivityLifecycleCallbacks(this);
        loadAd();
    }

    public void loadAd() {
        // Loads only when no ad is held, and no failure handler is set, so a failed load leaves
        // appOpenAd null until the next call.
        if (appOpenAd == null) {
            AppOpenAd.load(app, AdsPrefs.appOpenUnit, new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdLoaded(AppOpenAd ad) {
                    appOpenAd = ad;
                }
            });
        }
    }

    @Override
    public void onActivityStarted(Activity a) {
        // Checked before a is added, so only the first start after all were stopped shows the ad;
        // going back from settings to home does not, as settings is still started when home
        // starts.
        if (started.isEmpty() && appOpenAd != null && !isShowingAd && !isSplashActive && !(a instanceof Splash_Act)) {
            appOpenAd.setFullScreenContentCallback(new AppOpenAdCallback(this));
            // The ad is not cleared here; this class loads a new one only through loadAd.
            appOpenAd.show(a);
        }
        // Added after the check, whether or not the ad showed, so the next activity's start sees a
        // non-empty set.
        started.add(a);
    }

    @Override
    public void onActivityStopped(Activity a) {
        started.remove(a);
    }

    @Override
    public void onActivityDestroyed(Activity a) {
        if (a instanceof Splash_Act) {
            isSplashActive = false;
        }
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity a) {
    }

    @Override
    public void onActivityPaused(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }
}
