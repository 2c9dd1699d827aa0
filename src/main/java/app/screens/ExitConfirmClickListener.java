/*
 * Handles the exit dialog's confirm button. It dismisses adDialog and marks the exit as handled
 * through the static flag. It then finishes this activity and those below it in the task that
 * share its affinity.
 */
package app.screens;

import android.view.View;

import com.evnotia.supervpnmaster.MainActivity;

public class ExitConfirmClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ExitConfirmClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.adDialog.dismiss();
        MainActivity.exitDialogHandled = true;
        activity.finishAffinity();
    }
}
