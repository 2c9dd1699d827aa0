// Stand-in for the VPN engine's connection info: k is the connected server's address.
package p8;

public class b_2 {
    public static String k;
}
