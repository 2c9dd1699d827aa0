// Replacement for the file downloader's HTTP client holder: wraps the given OkHttpClient.
package y2;

import okhttp3.OkHttpClient;

public class p_2 {
    private final OkHttpClient c;

    public p_2(OkHttpClient client) {
        c = client;
    }

    public OkHttpClient a() {
        return c;
    }
}
