/*
 * Tracks an app-open ad on screen through App_Openads' static appOpenAd and isShowingAd, and
 * starts the next load once the user dismisses it.
 */
package app.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.evnotia.supervpnmaster.ads.App_Openads;

public class AppOpenAdCallback extends FullScreenContentCallback {

    public final App_Openads appOpenAds;

    public AppOpenAdCallback(App_Openads appOpenAds) {
        this.appOpenAds = appOpenAds;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Drops the consumed ad and clears isShowingAd before loadAd requests a replacement.
        App_Openads.appOpenAd = null;
        App_Openads.isShowingAd = false;
        appOpenAds.loadAd();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {

    }



    @Override
    public void onAdShowedFullScreenContent() {
        App_Openads.isShowingAd = true;
    }
}
