// Stand-in for the VPN engine's connection info: the connected server's address.
package vpn;

public class ConnectionInfo {
    public static String serverAddress;
}
