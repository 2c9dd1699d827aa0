package com.evnotia.supervpnmaster;

import a8.j3_2;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import app.ads.AdsPrefs;

/**
 * Application class. It runs before any activity, so the static instance and the shared AdsPrefs
 * exist by the time screens use them.
 */
public class MyApp extends MultiDexApplication {
    public static MyApp instance;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        j3_2.g=7;
        j3_2.f=1;
        j3_2.z(this);
        j3_2.O("YOUR_APP_ID");

        instance = this;

        getApplicationContext();
        // Create the shared ads configuration once
        if (AdsPrefs.instance == null) {
            AdsPrefs.instance = new AdsPrefs(this);
        }
    }
}
