// Part of the ads SDK stand-in: the "ad service". Results go to the main looper; a non-empty
// unit id always fills, an empty or null one fails. No network.
package adsimpl;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.LoadAdError;

public final class AdService {
    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static LoadAdError error(String unit) {
        return unit == null || unit.isEmpty() ? new LoadAdError(1, "Invalid request: empty ad unit id") : null;
    }

    public static <T> void load(String unit, AdLoadCallback<T> callback, T ad) {
        post(() -> {
            LoadAdError error = error(unit);
            if (error != null) {
                callback.onAdFailedToLoad(error);
            } else {
                callback.onAdLoaded(ad);
            }
        });
    }
}
