// Stand-in for the ads SDK's AppOpenAd: loads and shows like every full-screen ad of the stand-in.
package com.google.android.gms.ads.appopen;

import android.content.Context;
import adsimpl.AdService;
import adsimpl.FullScreenAd;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;

public class AppOpenAd extends FullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback callback) {
        AdService.load(adUnitId, callback, new AppOpenAd());
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
