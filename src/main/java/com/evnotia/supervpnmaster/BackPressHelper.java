/*
 * Marks SplashOpenAds.isFinished, then finishAffinity closes the splash together with every
 * activity beneath it in its task.
 */
package com.evnotia.supervpnmaster;

import android.app.Activity;

import com.evnotia.supervpnmaster.ads.SplashOpenAds;

/**
 * Back on the splash: stops its navigation and leaves the app.
 */
public class BackPressHelper {

    public static void handle(Activity splash) {
        SplashOpenAds.isFinished = true;
        splash.finishAffinity();
    }
}
