/*
 * Runs the countdown after a dismissal and, on finishing, clears InterstitialConfig.dismissed so
 * interstitials may show again.
 */
package app.ads;

import android.os.CountDownTimer;

/**
 * Countdown after an interstitial is dismissed; no interstitial shows until it finishes.
 */
public class InterstitialTimer extends CountDownTimer {

    public InterstitialTimer(int seconds, long interval) {
        // Seconds widen to long milliseconds: 5 gives 5000 ms.
        super(seconds * 1000L, interval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        InterstitialConfig.dismissed = false;
    }
}
