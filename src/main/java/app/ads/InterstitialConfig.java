/*
 * Keeps one interstitial ad in a static field and decides on each showAd call whether to show it,
 * skip it or reload. Loading tries the main unit and then, once, the extra unit. The fields are
 * shared by all screens, and this class only reads showCount, firstTime and dismissed. showAd also
 * finishes the given activity when SessionHelper.leaveScreen was armed, whether or not an ad
 * appeared.
 */
package app.ads;

import android.app.Activity;

import com.evnotia.supervpnmaster.SessionHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Interstitial state and rules: at most maxInterAdsShow shows, gapBetweenTwoInter skipped
 * opportunities between two shows (before the first one too when firstTime is set), and none
 * while the countdown after a dismissal runs.
 */
public class InterstitialConfig {

    public static class InterstitialHolder {
        public Activity activity;
    }

    public static int maxInterAdsShow;
    public static int gapBetweenTwoInter;
    public static int countDownTimer;
    public static boolean firstTime;
    public static boolean dismissed;
    public static boolean failedToShow;
    public static InterstitialAd ad;
    public static int showCount;

    /**
     * True while a load chain runs, so init does not start a second one.
     */
    private static boolean loading;
    /**
     * Opportunities skipped since the last show.
     */
    private static int skipped;

    public static void loadAd(Activity activity) {
        loading = true;
        load(activity, AdsPrefs.interstitialUnit, true);
    }

    private static void load(final Activity activity, String unit, final boolean fallback) {
        // The fallback flag allows one retry: a failure on the main unit loads the extra unit with
        // fallback false, and if that fails too, loading is cleared and ad stays as it was.
        InterstitialAd.load(activity, unit, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                loading = false;
                ad = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                if (fallback) {
                    load(activity, AdsPrefs.interstitialExtraUnit, false);
                } else {
                    loading = false;
                }
            }
        });
    }

    public static void preload(Activity activity) {
        // Unlike init, this loads even when an ad is held or a load is running.
        AdsPrefs.adLoading = true;
        loadAd(activity);
    }

    public static void init(Activity activity) {
        if (ad == null && !loading) {
            loadAd(activity);
        }
    }

    public static void showAd(Activity activity) {
        // dismissed stays true until InterstitialTimer finishes, so no show happens during the
        // countdown.
        if (ad != null && !dismissed && showCount < maxInterAdsShow) {
            // Skips happen only while firstTime is true: with gapBetweenTwoInter 1, one call skips
            // (skipped goes from 0 to 1) and the next shows and resets it to 0.
            if (firstTime && skipped < gapBetweenTwoInter) {
                skipped++;
            } else {
                skipped = 0;
                InterstitialHolder holder = new InterstitialHolder();
                holder.activity = activity;
                ad.setFullScreenContentCallback(new InterstitialCallback(holder));
                ad.show(activity);
                // Cleared so the shown ad is never shown twice; a new one must be loaded first.
                ad = null;
            }
        } else if (failedToShow) {
            failedToShow = false;
            loadAd(activity);
        }
        // Consumed once: the flag is cleared before the activity finishes.
        if (SessionHelper.leaveScreen) {
            SessionHelper.leaveScreen = false;
            activity.finish();
        }
    }
}
