/*
 * Owns the splash screen's app-open ad and the hand-off to the start screen. The constructor
 * registers lifecycle callbacks and starts one load of the splash unit unless a load is running or
 * a fresh ad is held; the load result goes to AppOpenLoadCallback. showAdIfAvailable either shows
 * the ad or moves on at once. The dismissal and failure callbacks both go through closed, which
 * drops the ad and moves the splash on, so the splash leaves whichever way the ad ends. The
 * activity field follows the latest started or resumed activity.
 */
package com.evnotia.supervpnmaster.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.evnotia.supervpnmaster.MyApp;
import com.evnotia.supervpnmaster.Splash_Act;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

import app.ads.AdsPrefs;
import app.ads.AppOpenLoadCallback;

/**
 * The splash app-open ad: loads the splash unit, tracks the current activity, and after the ad
 * closes the start screen follows.
 */
public class SplashOpenAds implements Application.ActivityLifecycleCallbacks {

    public static AppOpenAd appOpenAd;
    public static SplashOpenAds instance;
    public static Activity activity;
    public static boolean mainOpened;
    public static boolean isFinished;
    public static boolean isAdShown;
    public static boolean loading;
    public static boolean loadFailed;
    public static boolean shown;
    public static boolean showing;
    /**
     * Time of the last load in milliseconds; isAdAvailable measures the ad's age from it.
     */
    public static long loadTime;

    public Handler handler;
    public Runnable timeoutTask;

    public SplashOpenAds(MyApp app) {
        instance = this;
        app.registerActivityLifecycleCallbacks(this);
        // loading is set before the request, so a second construction during it does not load
        // again; this class never clears it.
        if (!loading && !isAdAvailable()) {
            loading = true;
            AppOpenAd.load(app, AdsPrefs.splashAppOpenUnit, new AdRequest.Builder().build(), new AppOpenLoadCallback());
        }
    }

    public static boolean isAdAvailable() {
        // An ad counts for 4 hours (14,400,000 ms) after loadTime and is treated as absent after
        // that.
        return appOpenAd != null && new Date().getTime() - loadTime < 4 * 3600000L;
    }

    public static void showAd(final Activity activity) {
        // A fresh callback on each show binds the activity that closed will move on; appOpenAd
        // must be non-null here.
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                showing = true;
                isAdShown = true;
                shown = true;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                closed(activity);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                closed(activity);
            }
        });
        appOpenAd.show(activity);
    }

    private static void closed(Activity activity) {
        showing = false;
        // Dropping the ad makes isAdAvailable false, so the same ad is never shown twice.
        appOpenAd = null;
        // Only a splash is moved on; for any other activity, closing just clears the state.
        if (activity instanceof Splash_Act) {
            Splash_Act.navigateToStart((Splash_Act) activity);
        }
    }

    public static void showAdIfAvailable(Splash_Act splash) {
        // showing prevents a second show while one is on screen; in that case the splash moves on
        // without waiting for the ad.
        if (isAdAvailable() && !showing) {
            showAd(splash);
        } else {
            Splash_Act.navigateToStart(splash);
        }
    }

    @Override
    public void onActivityStarted(Activity a) {
        activity = a;
    }

    @Override
    public void onActivityResumed(Activity a) {
        activity = a;
    }

    @Override
    public void onActivityDestroyed(Activity a) {
        // Cleared only when the destroyed activity is the tracked one, so a late destroy of an
        // older screen does not erase a newer one.
        if (activity == a) {
            activity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }
}
