// Stand-in for the VPN engine's service: a plain class, no tunnel and no sockets. It reports its
// state through "connectionState" local broadcasts and ticks once a second while started.
package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Locale;

public class OpenVPNService implements Runnable {
    public static String state = "";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private long startedAt;

    // Called by VpnLauncher.startVpn: marks the service connected and starts the ticks.
    public void start(Context context) {
        this.context = context.getApplicationContext();
        startedAt = SystemClock.elapsedRealtime();
        handler.removeCallbacks(this);
        // Jumps straight to CONNECTED, with none of the engine's earlier connecting states.
        state = "CONNECTED";
        send(new Intent("connectionState").putExtra("state", state));
        handler.postDelayed(this, 1000);
    }

    @Override
    public void run() {
        long s = (SystemClock.elapsedRealtime() - startedAt) / 1000;
        // Traffic figures are fixed at zero.
        send(new Intent("connectionState")
                .putExtra("duration", String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60))
                .putExtra("lastPacketReceive", "0")
                .putExtra("byteIn", "0.0 kB/s - 0 B")
                .putExtra("byteOut", "0.0 kB/s - 0 B"));
        handler.postDelayed(this, 1000);
    }

    public void stop() {
        handler.removeCallbacks(this);
        state = "DISCONNECTED";
        send(new Intent("connectionState").putExtra("state", state));
    }

    private void send(Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
