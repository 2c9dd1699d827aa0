/*
 * On click, if the network is connected, this listener flags the no-internet dialog as dismissed,
 * closes it and calls fetchAppList. Otherwise it shows a toast and leaves the dialog open.
 */
package app.screens;

import android.view.View;
import android.widget.Toast;

import com.evnotia.supervpnmaster.Splash_Act;

public class SplashConnectListener implements View.OnClickListener {
    public final Splash_Act splashActivity;

    public SplashConnectListener(Splash_Act splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void onClick(View view) {
        if (this.splashActivity.isNetworkConnected()) {
            Splash_Act splash_Act = this.splashActivity;
            // SplashDismissWatcher skips its own connection check and retry while this flag is
            // true. Setting it before dismissing prevents a second fetchAppList from that path.
            splash_Act.dialogDismissed = true;
            splash_Act.dismissNoInternetDialog();
            this.splashActivity.fetchAppList();
            return;
        }
        Toast.makeText(this.splashActivity, "Please Check Your Connection!", Toast.LENGTH_SHORT).show();
    }
}
