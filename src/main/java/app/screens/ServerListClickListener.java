/*
 * Handles the location button on MainActivity. With a network, it opens ServerActivity for result
 * using request code 2, the code the drawer and VPN toggle also use. Without one, it shows the
 * no-connection toast.
 */
package app.screens;

import android.content.Intent;
import android.view.View;

import app.ads.AdsPrefs;

import com.evnotia.supervpnmaster.MainActivity;
import com.evnotia.supervpnmaster.ServerActivity;

public class ServerListClickListener implements View.OnClickListener {


    public final MainActivity activity;

    public ServerListClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {

        if (AdsPrefs.isNetworkAvailable(activity)) {
            // Unlike the drawer item, this does not check whether serverList has loaded.
            activity.startActivityForResult(new Intent(activity, ServerActivity.class), 2);
        } else {
            activity.showToast("You have no internet connection !!");
        }
    }

}
