/*
 * Retry action on MainActivity's no-data screen. With a network it shows the progress bar,
 * refreshes the VPN state and re-registers the state receiver. It then restores the main view when
 * servers are already loaded, or calls decodeImg otherwise, and rebuilds the disconnect dialog.
 * Without a network it only shows a toast. It reads and changes MainActivity's fields directly.
 */
package app.screens;

import android.content.IntentFilter;
import android.view.View;

import com.bumptech.glide.Glide;
import com.evnotia.supervpnmaster.MainActivity;

import app.ads.AdsPrefs;

import de.blinkt.openvpn.core.OpenVPNService;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class RetryClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public RetryClickListener(MainActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View view) {
        if (AdsPrefs.isNetworkAvailable(activity)) {
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.noDataLayout.setVisibility(View.GONE);
            activity.mainLayout.setVisibility(View.GONE);
            // State is refreshed and the receiver registered before the list check, so both happen
            // on every networked click.
            activity.onVpnStateChanged(OpenVPNService.state);
            // Unregistering first keeps repeated clicks from registering the receiver twice;
            // LocalBroadcastManager ignores a receiver that is not registered.
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(activity.stateReceiver);
            LocalBroadcastManager.getInstance(activity).registerReceiver(activity.stateReceiver, new IntentFilter("connectionState"));
            // A non-empty list only restores the main view and the chosen server's name and flag.
            // An empty one calls decodeImg() instead, and this method leaves the progress bar
            // shown.
            if (MainActivity.serverList.size() > 0) {
                // With no selected server, the name and flag keep whatever they showed.
                if (activity.selectedServer != null) {
                    activity.locationText.setText(activity.selectedServer.getName());
                    Glide.with(activity).load(activity.selectedServer.getImage()).into(activity.flagImage);
                }
                activity.progressBar.setVisibility(View.GONE);
                activity.mainLayout.setVisibility(View.VISIBLE);
                activity.noDataLayout.setVisibility(View.GONE);
            } else {
                activity.decodeImg();
            }
            // Runs on both branches, after the layouts are set.
            activity.buildDisconnectDialog();
        } else {
            activity.showToast("You have no internet connection !!");
        }
    }
}
