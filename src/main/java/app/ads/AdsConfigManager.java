/*
 * Holds the shared static state of the ad-config fetch and applies its decrypted result.
 * parseConfig walks the key/value pairs in data[].config[], copies each recognised value into
 * static fields of AdsPrefs or InterstitialConfig and writes them to preferences through
 * AdsPrefs.instance, then stops the timer and starts the splash app-open and interstitial loads
 * the new flags ask for. stopTimer, called here and from AdsConfigCallback and CountdownTask,
 * removes timerTask from handler. activity and AdsPrefs.instance must be set before parseConfig
 * runs, since every preference write and analytics call uses them.
 */
package app.ads;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.evnotia.supervpnmaster.GetData.APIInterface;
import com.evnotia.supervpnmaster.MyApp;
import com.evnotia.supervpnmaster.ads.SplashOpenAds;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdsConfigManager {



    /**
     * Reassigned from the current activity before each logEvent, here and in AdsConfigCallback and
     * CountdownTask.
     */
    public static FirebaseAnalytics analytics;

    /**
     * Built with the no-argument constructor during class initialization, so it posts to the
     * Looper of the thread that first touches AdsConfigManager.
     */
    public static final Handler handler = new Handler();
    /**
     * Context for preference writes, analytics and the interstitial preload in parseConfig and for
     * the toast in CountdownTask; it must be non-null before those run.
     */
    public static Activity activity;
    public static String className = AdsConfigManager.class.getName();
    /**
     * Cleared by stopTimer; CountdownTask increments elapsedSeconds only while it is true.
     */
    public static boolean timerRunning = true;
    public static Runnable timerTask;
    public static APIInterface apiInterface;
    /**
     * Seconds counted by CountdownTask and appended to analytics event names, so each log records
     * how long the fetch took.
     */
    public static int elapsedSeconds = 0;
    /**
     * Set by AdsConfigCallback on any HTTP 200 reply, before the body is parsed.
     */
    public static boolean dataFetched = false;


    /**
     * Expects a JSON object whose "data" array holds objects with a "config" array of
     * {"key","value"} objects; both fields are read with getString, so a missing one throws and
     * ends the parse, and unknown keys are ignored. Entries applied before an exception stay
     * applied and persisted, while later entries and the follow-up steps after the inner loop are
     * skipped.
     */
    public static void parseConfig(String response) {
        try {

            JSONObject jsonObject = new JSONObject(response);
            JSONArray dataArray = jsonObject.getJSONArray("data");


            // Everything after the inner loop runs once per element of data, so with two elements
            // the success event is logged twice and the splash ad is rebuilt twice; an empty data
            // array leaves the timer running and logs nothing.
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject dataObject = dataArray.getJSONObject(i);
                JSONArray configArray = dataObject.getJSONArray("config");

                int lengthb = configArray.length();
                for (int ib = 0; ib < lengthb; ib++) {
                    JSONObject object = configArray.getJSONObject(ib);
                    String key = object.getString("key");
                    String value = object.getString("value");

                    // Unit-ID keys update the static field and commit the preference only when the
                    // value differs, which avoids a synchronous write for unchanged IDs. Here the
                    // old value is the receiver of equals, so AdsPrefs.appOpenUnit must not be
                    // null.
                    if (key.equals("google_appopen")) {
                        if (value != null) {
                            final String appOpenUnit = object.getString("value");
                            if (!AdsPrefs.appOpenUnit.equals(appOpenUnit)) {
                                AdsPrefs.appOpenUnit = appOpenUnit;
                                AdsPrefs.instance.putString(activity, "google_appopen", AdsPrefs.appOpenUnit);
                            }
                        }
                    } else if (key.equals("SPLASH_APPOPENADS")) {
                        // Stored under the preference key google_appopensplash, not under the
                        // config key.
                        if (value != null) {
                            String appopensplash = object.getString("value");
                            if (!appopensplash.equals(AdsPrefs.splashAppOpenUnit)) {
                                AdsPrefs.splashAppOpenUnit = appopensplash;
                                AdsPrefs.instance.putString(activity, "google_appopensplash", AdsPrefs.splashAppOpenUnit);
                            }
                        }
                    } else if (key.equals("google_interstitial")) {
                        if (value != null) {
                            final String interstitialUnit = object.getString("value");
                            if (!interstitialUnit.equals(AdsPrefs.interstitialUnit)) {
                                AdsPrefs.interstitialUnit = interstitialUnit;
                                AdsPrefs.instance.putString(activity, "google_interstitial", AdsPrefs.interstitialUnit);
                            }
                        }
                    } else if (key.equals("google_interstitial_extra")) {
                        if (value != null) {
                            final String interstitialExtraUnit = object.getString("value");
                            if (!interstitialExtraUnit.equals(AdsPrefs.interstitialExtraUnit)) {
                                AdsPrefs.interstitialExtraUnit = interstitialExtraUnit;
                                AdsPrefs.instance.putString(activity, "google_interstitial_extra", AdsPrefs.interstitialExtraUnit);
                            }
                        }
                    } else if (key.equals("google_banner")) {
                        if (value != null) {
                            final String bannerUnit = object.getString("value");
                            if (!bannerUnit.equals(AdsPrefs.bannerUnit)) {
                                AdsPrefs.bannerUnit = bannerUnit;
                                AdsPrefs.instance.putString(activity, "google_banner", AdsPrefs.bannerUnit);
                             }
                        }
                    } else if (key.equals("start_banner")) {
                        // Saved under the preference key Google_Start_Banner, whose spelling
                        // differs from the config key start_banner.
                        if (value != null) {
                            final String bannerUnit = object.getString("value");
                            if (!bannerUnit.equals(AdsPrefs.startBannerUnit)) {
                                AdsPrefs.startBannerUnit = bannerUnit;
                                AdsPrefs.instance.putString(activity, "Google_Start_Banner", AdsPrefs.startBannerUnit);
                            }
                        }
                    } else if (key.equals("google_banner_extra")) {
                        if (value != null) {
                            final String bannerExtraUnit = object.getString("value");
                            if (!bannerExtraUnit.equals(AdsPrefs.bannerExtraUnit)) {
                                AdsPrefs.bannerExtraUnit = bannerExtraUnit;
                                AdsPrefs.instance.putString(activity, "google_banner_extra", AdsPrefs.bannerExtraUnit);
                            }
                        }
                    } else if (key.equals("google_native")) {
                        if (value != null) {
                            final String nativeUnit = object.getString("value");
                            if (!nativeUnit.equals(AdsPrefs.nativeUnit)) {
                                AdsPrefs.nativeUnit = nativeUnit;
                                AdsPrefs.instance.putString(activity, "google_native", AdsPrefs.nativeUnit);
                            }
                        }
                    } else if (key.equals("google_native_extra")) {
                        if (value != null) {
                            final String nativeExtraUnit = object.getString("value");
                            if (!nativeExtraUnit.equals(AdsPrefs.nativeExtraUnit)) {
                                AdsPrefs.nativeExtraUnit = nativeExtraUnit;
                                AdsPrefs.instance.putString(activity, "google_native_extra", AdsPrefs.nativeExtraUnit);
                            }
                        }
                    } else if (key.equals("google_native_banner")) {
                        if (value != null) {
                            final String nativeBannerUnit = object.getString("value");
                            if (!nativeBannerUnit.equals(AdsPrefs.nativeBannerUnit)) {
                                AdsPrefs.nativeBannerUnit = nativeBannerUnit;
                                AdsPrefs.instance.putString(activity, "google_native_banner", AdsPrefs.nativeBannerUnit);
                            }
                        }
                    } else if (key.equals("google_native_banner_extra")) {
                        if (value != null) {
                            final String nativeBannerExtraUnit = object.getString("value");
                            if (!nativeBannerExtraUnit.equals(AdsPrefs.nativeBannerExtraUnit)) {
                                AdsPrefs.nativeBannerExtraUnit = nativeBannerExtraUnit;
                                AdsPrefs.instance.putString(activity, "google_native_banner_extra", AdsPrefs.nativeBannerExtraUnit);
                            }
                        }
                    } else if (key.equals("ginter_max_inter_ads_show")) {
                        if (value != null) {
                            // A non-numeric value throws NumberFormatException, which ends the
                            // parse like a JSONException.
                            final int maxInterAdsShow = Integer.parseInt(object.getString("value"));
                            // As with the unit IDs, the int is persisted only when it changes;
                            // e.g. "3" against a current 3 writes nothing.
                            if (maxInterAdsShow != InterstitialConfig.maxInterAdsShow) {
                                InterstitialConfig.maxInterAdsShow = maxInterAdsShow;
                                AdsPrefs.instance.putInt(activity, "ginter_max_inter_ads_show",
                                        InterstitialConfig.maxInterAdsShow);
                            }
                        }
                    } else if (key.equals("ginter_gapbetweentwointer")) {
                        if (value != null) {
                            final int gapBetweenTwoInter = Integer.parseInt(object.getString("value"));
                            if (gapBetweenTwoInter != InterstitialConfig.gapBetweenTwoInter) {
                                InterstitialConfig.gapBetweenTwoInter = gapBetweenTwoInter;
                                AdsPrefs.instance.putInt(activity, "ginter_gapbetweentwointer",
                                        InterstitialConfig.gapBetweenTwoInter);
                            }
                        }
                    } else if (key.equals("ginter_CountDownTimer")) {
                        if (value != null) {
                            final int countDownTimer = Integer.parseInt(object.getString("value"));
                            if (countDownTimer != InterstitialConfig.countDownTimer) {
                                InterstitialConfig.countDownTimer = countDownTimer;
                                AdsPrefs.instance.putInt(activity, "ginter_CountDownTimer",
                                        InterstitialConfig.countDownTimer);
                            }
                        }
                    } else if (key.equals("firsttime")) {
                        // Unlike the keys above, this flag and the splash strings below are
                        // written on every parse, changed or not. parseBoolean yields true only
                        // for "true" in any letter case, so any other text stores false.
                        if (value != null) {
                            InterstitialConfig.firstTime = Boolean.parseBoolean(object.getString("value"));
                            AdsPrefs.instance.putBoolean(activity, "firsttime",
                                    InterstitialConfig.firstTime);
                        }
                    } else if (key.equals("online_splash_appopen")) {
                        if (value != null) {
                            AdsPrefs.onlineSplashAppOpen = object.getString("value");
                            AdsPrefs.instance.putString(activity, "online_splash_appopen",
                                    AdsPrefs.onlineSplashAppOpen);
                        }
                    } else if (key.equals("splash_appopen_show")) {
                        if (value != null) {
                            AdsPrefs.splashAppOpenShow = object.getString("value");
                            AdsPrefs.instance.putString(activity, "splash_appopen_show", AdsPrefs.splashAppOpenShow);
                        }
                    } else if (key.equals("splash_inter_show")) {
                        if (value != null) {
                            AdsPrefs.splashInterShow = object.getString("value");
                            AdsPrefs.instance.putString(activity, "splash_inter_show", AdsPrefs.splashInterShow);
                        }
                    } else if (key.equals("updatenow")) {
                        // updatenow and playstore_link only update the static fields; this code
                        // writes no preference for them, so a new process starts from the defaults
                        // in AdsPrefs until a config is parsed again.
                        if (value != null) {
                            AdsPrefs.updateNow = object.getString("value");
                        }
                    } else if (key.equals("playstore_link")) {
                        if (value != null) {
                            AdsPrefs.playStoreLink = object.getString("value");
                        }
                    }
                }

                // Marks in preferences that a config has been parsed; the read first skips the
                // commit once the flag is already set.
                if (!AdsPrefs.instance.getBoolean(activity, "firsttime_load")) {
                    AdsPrefs.instance.putBoolean(activity, "firsttime_load", true);
                }

                analytics = FirebaseAnalytics.getInstance(activity);
                Bundle bundle = new Bundle();
                    // For example, a parse finishing at elapsedSeconds 5 logs
                    // GetadsKey_Data_SUCESSTIME_5, and stopTimer then freezes the count.
                    analytics.logEvent("GetadsKey_Data_SUCESSTIME_" + elapsedSeconds, bundle);
                stopTimer();


                        // matches is a whole-string regex test, so only the exact text yes, with
                        // no change of case or spacing, rebuilds the splash app-open ad from
                        // MyApp.instance after clearing the static instance and loading flag.
                        if (AdsPrefs.onlineSplashAppOpen.matches("yes")) {
                            SplashOpenAds.instance = null;
                            SplashOpenAds.loading = false;
                            new SplashOpenAds(MyApp.instance);
                        }

                // Same exact yes test; the preload uses the activity stored in this class.
                if (AdsPrefs.splashInterShow.matches("yes")) {
                    InterstitialConfig.preload(activity);
                }
            }
        } catch (JSONException | NumberFormatException e) {

            // Handle JSON parsing error
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when timerTask is null. removeCallbacks drops the pending run, and clearing
     * timerRunning also keeps CountdownTask from counting if it runs again.
     */
    public static void stopTimer() {
        if (handler != null && timerTask != null) {
            timerRunning = false; // Stop the timer
            handler.removeCallbacks(timerTask); // Stop the Runnable
        }
    }

}
