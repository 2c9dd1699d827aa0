// Stand-in for the ads SDK's banner AdView: a plain view that shows its unit id once loaded;
// the result reaches the listener later, on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;
import adsimpl.AdService;

public class AdView extends FrameLayout {
    private String unit;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String unit) {
        this.unit = unit;
    }

    /**
     * Ignored here, while the SDK's AdView lays itself out at this size.
     */
    public void setAdSize(AdSize size) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdService.post(() -> {
            LoadAdError error = AdService.error(unit);
            if (error != null) {
                listener.onAdFailedToLoad(error);
                return;
            }
            TextView text = new TextView(getContext());
            text.setText("Ad " + unit);
            addView(text);
            listener.onAdLoaded();
        });
    }
}
