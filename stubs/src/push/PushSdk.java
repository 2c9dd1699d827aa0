// Stand-in for the push SDK's start-up entry point: keeps what it is given; no network.
package push;

import android.content.Context;

public final class PushSdk {
    public static int logLevel, visualLogLevel;
    public static Context context;
    public static String appId;

    public static void initWithContext(Context c) {
        context = c;
    }

    public static void setAppId(String id) {
        appId = id;
    }
}
