/*
 * Decides what the main connect button does from the static connecting and vpnActive flags and the
 * activity's connectedFlag. While a connection is in progress, the tap is ignored. When either
 * connected flag is set, it opens the shared disconnect dialog. Otherwise it connects to
 * selectedServer or, with none chosen, opens ServerActivity; each branch past the first check
 * needs a network.
 */
package app.screens;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import app.ads.AdsPrefs;

import com.evnotia.supervpnmaster.MainActivity;
import com.evnotia.supervpnmaster.ServerActivity;

public class VpnToggleClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public VpnToggleClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {

        // A tap during a connect attempt does nothing except warn when the network has dropped.
        if (MainActivity.connecting) {
            if (!AdsPrefs.isNetworkAvailable(activity)) {
                activity.showToast("You have no internet connection !!");
            }
            return;
        }

        if (AdsPrefs.isNetworkAvailable(activity)) {
            // If already connected, show disconnect dialog
            if (MainActivity.vpnActive) {
                Dialog disconnectDialog = MainActivity.disconnectDialog;
                // The null check covers a dialog not yet created, and isShowing prevents showing
                // the same dialog twice.
                if (disconnectDialog != null && !disconnectDialog.isShowing()) {
                    MainActivity.disconnectDialog.show();
                }
            } else {
                // Not connected, proceed with connection logic
                if (activity.connectedFlag) {
                    Dialog disconnectDialog = MainActivity.disconnectDialog;
                    if (disconnectDialog != null && !disconnectDialog.isShowing()) {
                        MainActivity.disconnectDialog.show();
                    }
                } else {
                    if (activity.selectedServer != null) {
                        // connecting is set before connectVpn, so later taps stop at the first
                        // check until something clears the flag.
                        MainActivity.pendingConnectToast = true;
                        MainActivity.connecting = true;
                        activity.connectVpn();
                    } else if (AdsPrefs.isNetworkAvailable(activity)) {
                        activity.startActivityForResult(new Intent(activity, ServerActivity.class), 2);
                    } else {
                        activity.showToast("You have no internet connection !!");
                    }
                }
            }
        } else {
            activity.showToast("You have no internet connection !!");
        }
    }
}
