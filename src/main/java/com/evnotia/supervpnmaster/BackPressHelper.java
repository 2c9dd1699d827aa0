package com.evnotia.supervpnmaster;

import android.app.Activity;

import com.evnotia.supervpnmaster.ads.SplashOpenAds;

import app.ads.AdsConfigManager;

/**
 * Back on the splash: stops its navigation and leaves the app.
 */
public class BackPressHelper {

    public static void handle() {
        SplashOpenAds.isFinished = true;
        Activity splash = SplashOpenAds.activity != null ? SplashOpenAds.activity : AdsConfigManager.activity;
        splash.finishAffinity();
    }
}
