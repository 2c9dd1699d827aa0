// Stand-in for the VPN engine's start call: reads the config's remote host and starts the
// stand-in OpenVPNService; no tunnel is made.
package a8;

import android.content.Context;
import android.os.RemoteException;

import de.blinkt.openvpn.core.OpenVPNService;

import r8.n_2;

public class n4_2 {
    public static void f(Context context, String config, String name, String user, String password) throws RemoteException {
        String host = null;
        for (String line : config.split("\n")) {
            String[] w = line.trim().split("\\s+");
            if (w.length > 1 && w[0].equals("remote")) {
                host = w[1];
                break;
            }
        }
        if (host == null) {
            throw new RemoteException("config has no remote line");
        }
        p8.b_2.k = host;
        if (n_2.m == null) {
            n_2.m = new OpenVPNService();
        }
        n_2.l = new n_2();
        n_2.m.start(context);
    }
}
