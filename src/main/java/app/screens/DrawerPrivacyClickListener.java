/*
 * Click handler for the drawer's privacy entry: it opens the privacy policy URL and then closes
 * the drawer on its start edge.
 */
package app.screens;

import app.utils.AppUtils;

import android.view.Gravity;
import android.view.View;

import com.evnotia.supervpnmaster.MainActivity;

public class DrawerPrivacyClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public DrawerPrivacyClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // openPrivacyPolicy runs before the drawer call, in the same order as the other entries.
        AppUtils.openPrivacyPolicy(activity);
        // START follows the layout direction, so in right-to-left layouts the right-hand drawer
        // closes.
        activity.drawerLayout.closeDrawer(Gravity.START);
    }
}
