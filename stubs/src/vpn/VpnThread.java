// Stand-in for the VPN engine's tunnel holder: service is the running service, running the running
// tunnel (an instance of this class; there is no real tunnel to destroy).
package vpn;

import de.blinkt.openvpn.core.OpenVPNService;

public class VpnThread {
    public static OpenVPNService service;
    public static VpnThread running;

    public void destroy() {
    }
}
