/*
 * Dismisses the splash activity's updateDialog and then calls its openBrowser, the same steps in
 * the same order as SplashDialogDismissAltListener.
 */
package app.screens;

import android.view.View;

import com.evnotia.supervpnmaster.Splash_Act;

public final class SplashDialogDismissListener implements View.OnClickListener {
    public final Splash_Act splashActivity;

    public SplashDialogDismissListener(Splash_Act splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public final void onClick(View view) {
        Splash_Act splash_Act = this.splashActivity;
        splash_Act.updateDialog.dismiss();
        splash_Act.openBrowser();
    }
}
