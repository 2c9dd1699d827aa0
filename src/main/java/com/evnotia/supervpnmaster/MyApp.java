/*
 * Application class that installs MultiDex, configures and starts the push SDK, exposes itself
 * through the static instance field and creates the shared AdsPrefs object if none exists yet.
 */
package com.evnotia.supervpnmaster;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import app.ads.AdsPrefs;

import push.PushSdk;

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
        PushSdk.logLevel=7;
        PushSdk.visualLogLevel=1;
        PushSdk.initWithContext(this);
        PushSdk.setAppId("YOUR_APP_ID");

        instance = this;

        getApplicationContext();
        // Create the shared ads configuration once
        if (AdsPrefs.instance == null) {
            AdsPrefs.instance = new AdsPrefs(this);
        }
    }
}
