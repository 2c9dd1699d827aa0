package app.screens;

import app.utils.AppUtils;

import android.view.Gravity;
import android.view.View;

import com.evnotia.supervpnmaster.MainActivity;

public class DrawerLogoutClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public DrawerLogoutClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Logs out first, then hands START gravity to the drawer like the other entries.
        AppUtils.logout(activity);
        activity.drawerLayout.closeDrawer(Gravity.START);
    }
}
