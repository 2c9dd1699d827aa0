/*
 * Counts the seconds of the ad-config fetch by reposting itself on AdsConfigManager.handler every
 * 1000 ms, and at 120 shows a toast, logs a timeout event and stops.
 */
package app.ads;

import android.os.Bundle;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

public class CountdownTask implements Runnable {
    @Override
    public void run() {
        // Give up after 120 seconds without config data
        if (AdsConfigManager.elapsedSeconds == 120) {
            Toast.makeText(AdsConfigManager.activity, "Not Get Data!", Toast.LENGTH_SHORT).show();

            AdsConfigManager.analytics = FirebaseAnalytics.getInstance(AdsConfigManager.activity);
            Bundle bundle = new Bundle();
                AdsConfigManager.analytics.logEvent("GetadsKey_120_Timeout", bundle);
            AdsConfigManager.stopTimer();
            return;

        } else if (AdsConfigManager.timerRunning) {
            AdsConfigManager.elapsedSeconds++;

        }
        // Reposts even while timerRunning is false, so only stopTimer's removeCallbacks or the 120
        // branch ends the loop.
        AdsConfigManager.handler.postDelayed(this, 1000);

    }
}
