// Stand-in for the ads SDK's InterstitialAd: loads and shows like every full-screen ad of the stand-in.
package com.google.android.gms.ads.interstitial;

import android.content.Context;
import adsimpl.AdService;
import adsimpl.FullScreenAd;
import com.google.android.gms.ads.AdRequest;

public class InterstitialAd extends FullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        AdService.load(adUnitId, callback, new InterstitialAd());
    }
}
