/*
 * Opens MainActivity's navigation drawer from the start edge, the same side the drawer item
 * listeners close after handling a click.
 */
package app.screens;

import android.view.Gravity;
import android.view.View;

import com.evnotia.supervpnmaster.MainActivity;

public class OpenDrawerClickListener implements View.OnClickListener {
    public final MainActivity mainActivity;

    public OpenDrawerClickListener(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public void onClick(View view) {
        mainActivity.drawerLayout.openDrawer(Gravity.START);
    }
}
