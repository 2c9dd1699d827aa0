/*
 * Closes MainActivity's exit ad dialog and sets the static exitDialogHandled flag, so the exit
 * prompt counts as handled.
 */
package app.screens;

import android.view.View;

import com.evnotia.supervpnmaster.MainActivity;

public class DismissDialogClickListener implements View.OnClickListener {

    public final MainActivity mainActivity;

    public DismissDialogClickListener(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public void onClick(View view) {
        MainActivity.exitDialogHandled = true;
        mainActivity.adDialog.dismiss();
    }

}
