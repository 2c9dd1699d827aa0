/*
 * Handles the drawer's server-list item. With a network and a loaded server list, it opens
 * ServerActivity for result with request code 2. Otherwise it shows a toast saying why. In every
 * case the drawer then closes from the start edge.
 */
package app.screens;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import app.ads.AdsPrefs;

import com.evnotia.supervpnmaster.MainActivity;
import com.evnotia.supervpnmaster.ServerActivity;

public class DrawerServerListClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public DrawerServerListClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (AdsPrefs.isNetworkAvailable(activity)) {
            // serverList stays empty until a ServerListCallback response adds entries, so this
            // blocks opening an empty picker.
            if (!MainActivity.serverList.isEmpty()) {
                activity.startActivityForResult(new Intent(activity, ServerActivity.class), 2);
            } else {
                activity.showToast("No Data Load");
            }
        } else {
            activity.showToast("You have no internet connection !!");
        }
        activity.drawerLayout.closeDrawer(Gravity.START);
    }
}
