/*
 * Receives the load result of the splash app-open ad and drives the splash screen through
 * SplashOpenAds' static fields. On success it stores the ad and its load time and shows it at once
 * if the splash is still waiting; on failure it schedules a 3.5-second fallback that opens
 * start_act instead. Both paths act only when online splash mode and the update prompt are off, an
 * activity is attached and no ad has been shown or is showing.
 */
package app.ads;

import android.content.Intent;
import android.os.Handler;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.evnotia.supervpnmaster.ads.SplashOpenAds;
import com.evnotia.supervpnmaster.start_act;

import java.util.Date;

public class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {

    @Override
    public void onAdLoaded(AppOpenAd appOpenAd) {

        SplashOpenAds.appOpenAd = appOpenAd;
        SplashOpenAds.loading = false;
        SplashOpenAds.loadFailed = false;

        // Load time in epoch milliseconds.
        SplashOpenAds.loadTime = (new Date()).getTime();

        if (!AdsPrefs.onlineSplashAppOpen.matches("yes") && !SplashOpenAds.shown && !AdsPrefs.updateNow.matches("yes") && SplashOpenAds.activity != null && !SplashOpenAds.showing) {

            SplashOpenAds.showAd(SplashOpenAds.activity);
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {

        SplashOpenAds.loading = false;
        SplashOpenAds.loadFailed = true;

        // Needs SplashOpenAds.instance to be non-null, since the handler and timeout task are kept
        // on it.
        SplashOpenAds.instance.handler = new Handler();
        SplashOpenAds.instance.timeoutTask = new Runnable() {
            @Override
            public void run() {
                if (!AdsPrefs.onlineSplashAppOpen.matches("yes") && !SplashOpenAds.shown && !AdsPrefs.updateNow.matches("yes") &&
                        SplashOpenAds.activity != null && !SplashOpenAds.showing) {

                    // shown is set before starting start_act, so a later callback that checks it
                    // will not open the screen again.
                    SplashOpenAds.shown = true;
                    SplashOpenAds.activity.startActivity(new Intent(SplashOpenAds.activity, start_act.class));
                    SplashOpenAds.activity.finish();
                }
            }
        };

        SplashOpenAds.instance.handler.postDelayed(SplashOpenAds.instance.timeoutTask, 3500L);

    }
}
