/*
 * Gives every Robolectric test a prepared device, with the app's static fields reset to the values
 * seen by the first test of the run. Before each test it starts the host backend and installs the
 * device. It then restores or snapshots the non-final statics of the listed classes, swaps in a
 * fresh server list and AdsPrefs, and records each MainActivity created. After each test it waits
 * for those homes to finish their server list fetch. Helpers launch activities, follow started
 * intents and cut the network.
 */
package com.evnotia.supervpnmaster;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;

import com.evnotia.supervpnmaster.ads.App_Openads;
import com.evnotia.supervpnmaster.ads.SplashOpenAds;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ads.AdsConfigManager;
import app.ads.AdsPrefs;
import app.ads.InterstitialConfig;
import host.Device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: each runs on a fresh device (the host's backend on loopback, the app's
 * signing certificate) with the app's static state as it is when the process starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Classes whose static non-final fields tests change; these fields are put back before every
     * test.
     */
    private static final Class<?>[] STATEFUL = {MainActivity.class, Splash_Act.class, SessionHelper.class,
            AdsPrefs.class, AdsConfigManager.class, InterstitialConfig.class, SplashOpenAds.class, App_Openads.class,
            de.blinkt.openvpn.core.OpenVPNService.class, vpn.VpnThread.class, vpn.ConnectionInfo.class,
            androidx.localbroadcastmanager.content.LocalBroadcastManager.class};
    /**
     * Static so it outlives the per-test instances: the first test to see a field records its
     * value, and every later test writes that value back.
     */
    private static final Map<Field, Object> START = new HashMap<>();

    protected Application app;
    private final List<MainActivity> homes = new ArrayList<>();

    @Before
    public void freshDevice() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Device.startBackend();
        Device.install(app);
        for (Class<?> type : STATEFUL) {
            for (Field field : type.getDeclaredFields()) {
                int mods = field.getModifiers();
                if (Modifier.isStatic(mods) && !Modifier.isFinal(mods)) {
                    field.setAccessible(true);
                    // Field.set restores the reference only, so a mutable object held there keeps
                    // whatever was put in it; the server list and AdsPrefs instance are replaced
                    // with new objects after this loop.
                    if (START.containsKey(field)) {
                        field.set(null, START.get(field));
                    } else {
                        START.put(field, field.get(null));
                    }
                }
            }
        }
        MainActivity.serverList = new ArrayList<>();
        MyApp.instance = (MyApp) app;
        AdsPrefs.instance = new AdsPrefs(app);
        // Every MainActivity created during the test is collected so the @After step can wait on
        // its progress bar.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle state) {
                if (a instanceof MainActivity) homes.add((MainActivity) a);
            }
            public void onActivityStarted(Activity a) {}
            public void onActivityResumed(Activity a) {}
            public void onActivityPaused(Activity a) {}
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, Bundle state) {}
            public void onActivityDestroyed(Activity a) {}
        });
    }

    /** Lets each home's server list fetch end in its own test, so no late callback fills the next test's list. */
    @After
    public void listsFetched() {
        Device.waitFor(() -> homes.stream().noneMatch(home -> home.progressBar.getVisibility() == View.VISIBLE));
    }

    /** Starts an activity as the app's launcher or an earlier screen would. */
    protected static <T extends Activity> T launch(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Starts the activity that from has just started, with its intent, and checks its class. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Pops the next started intent; if nothing was started it is null and getComponent throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected void offline() {
        // A null active network makes the shadow connectivity manager report no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }
}
