/*
 * Reacts to a splash-screen dialog closing. Unless dialogDismissed is set, it calls fetchAppList
 * right away when the network is connected. When offline, it posts a check for 3000 ms later. That
 * check fetches if the connection has returned, and otherwise shows the no-internet dialog again
 * while the activity is not finishing.
 */
package app.screens;

import android.content.DialogInterface;
import android.os.Handler;

import com.evnotia.supervpnmaster.Splash_Act;

public class SplashDismissWatcher implements DialogInterface.OnDismissListener {
    public final Splash_Act splashActivity;

    public SplashDismissWatcher(Splash_Act splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        boolean dismissed = this.splashActivity.dialogDismissed;
        if (!dismissed) {
            Splash_Act splash_Act = this.splashActivity;
            splash_Act.dialogDismissed = false;
            if (splash_Act.isNetworkConnected()) {
                this.splashActivity.fetchAppList();
                return;
            }
            Splash_Act waitingActivity = this.splashActivity;
            // A new handler and runnable are created only when either is missing. After that they
            // stay on the activity and are reused by later dismissals.
            if (waitingActivity.handler == null || waitingActivity.timeoutTask == null) {
                waitingActivity.handler = new Handler();
                // Checks the connection again after the delay.
                this.splashActivity.timeoutTask = new Runnable() {

                    @Override
                    public void run() {
                        if (SplashDismissWatcher.this.splashActivity.isNetworkConnected()) {
                            SplashDismissWatcher.this.splashActivity.fetchAppList();
                        } else if (!SplashDismissWatcher.this.splashActivity.isFinishing()) {
                            SplashDismissWatcher.this.splashActivity.showNoInternetDialog();
                        }
                    }
                };
            }
            Splash_Act postingActivity = this.splashActivity;
            // The delay is 3000 milliseconds, so the connection is checked again three seconds
            // after the dismissal.
            postingActivity.handler.postDelayed(postingActivity.timeoutTask, 3000L);
        }
    }
}
