/*
 * Keeps ad settings in two forms: static fields that AdsConfigManager.parseConfig overwrites and
 * other ad code reads, and a SharedPreferences wrapper reached through the static instance that
 * persists those values. Each getter and setter rebuilds prefs from the passed Context if it is
 * null, and every setter commits synchronously. isNetworkAvailable is a separate connectivity
 * check.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

public class AdsPrefs {

    /**
     * Must be assigned before AdsConfigManager.parseConfig runs, since every persisted config
     * value goes through it.
     */
    public static AdsPrefs instance;



    public SharedPreferences prefs;
    /**
     * Unit IDs in effect until a parsed config replaces them; parseConfig compares new values
     * against these before writing.
     */
    public static String splashAppOpenUnit = "YOUR_AD_UNIT_ID_APPOPEN_1";
    public static String appOpenUnit = "YOUR_AD_UNIT_ID_APPOPEN_0";
    public static String interstitialUnit = "YOUR_AD_UNIT_ID_INTERSTITIAL_0";
    public static String interstitialExtraUnit = "YOUR_AD_UNIT_ID_INTERSTITIAL_0";
    public static String bannerUnit = "YOUR_AD_UNIT_ID_BANNER_0";
    public static String bannerExtraUnit = "YOUR_AD_UNIT_ID_BANNER_0";
    public static String startBannerUnit = "YOUR_AD_UNIT_ID_BANNER_1";
    public static String nativeUnit = "YOUR_AD_UNIT_ID_NATIVE_0";
    public static String nativeExtraUnit = "YOUR_AD_UNIT_ID_NATIVE_0";
    public static String nativeBannerUnit = "YOUR_AD_UNIT_ID_NATIVE_1";
    public static String nativeBannerExtraUnit = "YOUR_AD_UNIT_ID_NATIVE_1";

    /**
     * String flags here are tested with matches("yes"), so only the exact text yes turns them on.
     */
    public static String updateNow = "no";
    public static String playStoreLink = "https://play.google.com/store/apps/details?id=com.evnotia.supervpnmaster";

    public static boolean adLoaded = false;
    public static boolean adLoading;
    public static boolean adFailed;

    public static String onlineSplashAppOpen = "no";
    public static String splashInterShow = "no";
    public static String splashAppOpenShow = "yes";

    public static boolean rateDialogShown = false;


    /**
     * Returns true only when an active network exists and reports both available and connected;
     * any exception, such as from a null ConnectivityManager, yields false.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public AdsPrefs(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean getBoolean(Context context, String key) {
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        // Missing keys read as false here, 0 in getInt and the empty string in getString.
        return prefs.getBoolean(key, false);
    }

    public int getInt(Context context, String key) {
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return prefs.getInt(key, 0);
    }

    public String getString(Context context, String key) {
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return prefs.getString(key, "");
    }

    public void putBoolean(Context context, String key, boolean value) {
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously on the calling thread, so each changed config value costs a
        // disk write during parsing.
        editor.commit();
    }

    public void putInt(Context context, String key, int value) {
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public void putString(Context context, String key, String value) {
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }
}
