// Replacement for the file downloader's HTTP client holder: wraps the given OkHttpClient.
package downloader;

import okhttp3.OkHttpClient;

public class OkHttpDownloader {
    private final OkHttpClient client;

    public OkHttpDownloader(OkHttpClient client) {
        this.client = client;
    }

    public OkHttpClient client() {
        return client;
    }
}
