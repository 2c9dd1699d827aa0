/*
 * Reacts to the on-screen events of an interstitial shown from an
 * InterstitialConfig.InterstitialHolder. Showing counts the impression, marks a full-screen ad
 * active through App_Openads.isShowingAd and preloads the next interstitial with the holder's
 * activity. Dismissing clears that flag, sets dismissed and starts an InterstitialTimer built from
 * countDownTimer with a 1000 ms interval, while a show failure drops the ad.
 */
package app.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.evnotia.supervpnmaster.ads.App_Openads;

public class InterstitialCallback extends FullScreenContentCallback {

    public final InterstitialConfig.InterstitialHolder holder;

    public InterstitialCallback(InterstitialConfig.InterstitialHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        App_Openads.isShowingAd = false;
        InterstitialConfig.dismissed = true;
        InterstitialTimer timer = new InterstitialTimer(InterstitialConfig.countDownTimer, 1000L);
        timer.start();

    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        InterstitialConfig.ad = null;
        InterstitialConfig.failedToShow = true;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        InterstitialConfig.firstTime = true;
        ++InterstitialConfig.showCount;

        App_Openads.isShowingAd = true;
        // Preloading on show rather than on dismiss lets the next ad load while this one is on
        // screen.
        InterstitialConfig.preload(holder.activity);
    }
}
