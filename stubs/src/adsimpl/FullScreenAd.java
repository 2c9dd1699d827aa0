// Part of the ads SDK stand-in: a full-screen ad. show() launches nothing; it reports shown,
// then dismissed, each posted to the main looper.
package adsimpl;

import android.app.Activity;
import com.google.android.gms.ads.FullScreenContentCallback;

public class FullScreenAd {
    private FullScreenContentCallback callback;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        AdService.post(() -> callback.onAdShowedFullScreenContent());
        // Dismissed at once, not when a user closes the ad as in the SDK.
        AdService.post(() -> callback.onAdDismissedFullScreenContent());
    }
}
