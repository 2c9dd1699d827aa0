/*
 * Handles the drawer's settings item: it starts Setting_Act and closes the drawer. Unlike the
 * server-list item, it makes no network check first.
 */
package app.screens;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.evnotia.supervpnmaster.MainActivity;
import com.evnotia.supervpnmaster.Setting_Act;

public class DrawerSettingsClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public DrawerSettingsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, Setting_Act.class));
        // Closes from the start edge, the side OpenDrawerClickListener opens.
        activity.drawerLayout.closeDrawer(Gravity.START);
    }
}
