/*
 * Handles the drawer's share item: it hands the activity to AppUtils.shareApp, then closes the
 * drawer from the start edge once that call returns.
 */
package app.screens;

import app.utils.AppUtils;

import android.view.Gravity;
import android.view.View;

import com.evnotia.supervpnmaster.MainActivity;

public class DrawerShareClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public DrawerShareClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppUtils.shareApp(activity);
        activity.drawerLayout.closeDrawer(Gravity.START);
    }
}
