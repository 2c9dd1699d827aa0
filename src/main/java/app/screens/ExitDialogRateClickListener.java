/*
 * Rate button of MainActivity's exit dialog: it dismisses the dialog, sets the static
 * exitDialogHandled flag and then opens the store page.
 */
package app.screens;

import app.utils.AppUtils;

import android.view.View;

import com.evnotia.supervpnmaster.MainActivity;

public class ExitDialogRateClickListener implements View.OnClickListener {
    public final MainActivity mainActivity;

    public ExitDialogRateClickListener(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public void onClick(View v) {
        mainActivity.adDialog.dismiss();
        // Static, so the flag outlives this activity instance.
        MainActivity.exitDialogHandled = true;
        AppUtils.rateApp(mainActivity);
    }
}
