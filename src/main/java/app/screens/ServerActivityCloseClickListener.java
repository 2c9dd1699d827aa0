/*
 * Close button for ServerActivity: finishing it returns control to the activity that started it,
 * such as MainActivity's request-code-2 launch.
 */
package app.screens;

import android.view.View;

import com.evnotia.supervpnmaster.ServerActivity;

public class ServerActivityCloseClickListener implements View.OnClickListener {

    public final ServerActivity activity;

    public ServerActivityCloseClickListener(ServerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
