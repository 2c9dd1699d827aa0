// Stand-in for the ads SDK's native AdLoader: delivers an InternalNativeAd naming the unit,
// or a LoadAdError for an empty unit, on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import adsimpl.AdService;
import adsimpl.InternalNativeAd;
import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    /**
     * The request is ignored and nothing is fetched, unlike the SDK; the result rests only on
     * whether the unit is empty.
     */
    public void loadAd(AdRequest request) {
        AdService.post(() -> {
            LoadAdError error = AdService.error(builder.unit);
            if (error != null) {
                builder.adListener.onAdFailedToLoad(error);
            } else {
                builder.nativeListener.onNativeAdLoaded(new InternalNativeAd(builder.unit));
            }
        });
    }

    public static class Builder {
        final String unit;
        NativeAd.OnNativeAdLoadedListener nativeListener;
        AdListener adListener;

        public Builder(Context context, String unit) {
            this.unit = unit;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
