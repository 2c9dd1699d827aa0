/*
 * On retry, this listener sets the static noInternetShown flag, closes the no-internet dialog and
 * calls fetchAppList. Unlike SplashConnectListener, it does not check the connection first.
 */
package app.screens;

import android.view.View;

import com.evnotia.supervpnmaster.Splash_Act;

public class SplashRetryListener implements View.OnClickListener {
    public final Splash_Act splashActivity;

    public SplashRetryListener(Splash_Act splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void onClick(View view) {
        Splash_Act.noInternetShown = true;
        this.splashActivity.dismissNoInternetDialog();
        this.splashActivity.fetchAppList();
    }
}
