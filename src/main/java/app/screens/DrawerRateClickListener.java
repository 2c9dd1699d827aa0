/*
 * Click handler for the drawer's rate entry: it starts a view of the app's store page through
 * AppUtils and closes the drawer.
 */
package app.screens;

import app.utils.AppUtils;

import android.view.Gravity;
import android.view.View;

import com.evnotia.supervpnmaster.MainActivity;

public class DrawerRateClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public DrawerRateClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens the store page first, then hands START gravity to the drawer like the other entries.
        AppUtils.rateApp(activity);
        // When nothing handles the view intent, rateApp throws before this line runs and the
        // drawer stays open.
        activity.drawerLayout.closeDrawer(Gravity.START);
    }
}
