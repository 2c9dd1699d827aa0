// Stand-in for the ads SDK's MobileAds: initialization completes at once, reported on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import adsimpl.AdService;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        AdService.post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }
}
