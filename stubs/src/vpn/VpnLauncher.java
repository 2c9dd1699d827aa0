// Stand-in for the VPN engine's start call: reads the config's remote host and starts the
// stand-in OpenVPNService; no tunnel is made.
package vpn;

import android.content.Context;
import android.os.RemoteException;

import de.blinkt.openvpn.core.OpenVPNService;

public class VpnLauncher {
    public static void startVpn(Context context, String config, String name, String user, String password) throws RemoteException {
        String host = null;
        for (String line : config.split("\n")) {
            String[] words = line.trim().split("\\s+");
            if (words.length > 1 && words[0].equals("remote")) {
                host = words[1];
                break;
            }
        }
        if (host == null) {
            throw new RemoteException("config has no remote line");
        }
        ConnectionInfo.serverAddress = host;
        if (VpnThread.service == null) {
            VpnThread.service = new OpenVPNService();
        }
        VpnThread.running = new VpnThread();
        VpnThread.service.start(context);
    }
}
