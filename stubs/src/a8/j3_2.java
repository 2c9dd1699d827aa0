// Stand-in for the push SDK's start-up entry point: keeps what it is given; no network.
package a8;

import android.content.Context;

public final class j3_2 {
    public static int g, f;
    public static Context context;
    public static String appId;

    public static void z(Context c) {
        context = c;
    }

    public static void O(String id) {
        appId = id;
    }
}
