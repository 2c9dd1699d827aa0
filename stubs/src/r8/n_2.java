// Stand-in for the VPN engine's profile/tunnel holder: m is the running service, l the running
// tunnel (an instance of this class; there is no real tunnel to destroy).
package r8;

import de.blinkt.openvpn.core.OpenVPNService;

public class n_2 {
    public static OpenVPNService m;
    public static n_2 l;

    public void destroy() {
    }
}
