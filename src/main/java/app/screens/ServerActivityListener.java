/*
 * Holds the server activity so that a row click in ServerListAdapter, after casting its listener
 * to this type, can store a result and finish that activity.
 */
package app.screens;

import com.evnotia.supervpnmaster.ServerActivity;

public class ServerActivityListener implements ServerListAdapter.ServerSelectListener {
    public final ServerActivity activity;

    public ServerActivityListener(ServerActivity activity) {
        this.activity = activity;
    }
}
