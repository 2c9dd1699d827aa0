// Replacement for the file downloader's request and its builder.
package downloader;

import android.content.Context;
import android.net.Uri;

import okhttp3.OkHttpClient;

public class DownloadRequest {
    public Uri uri;
    public Context context;
    public OkHttpClient client;
    public int downloadId = -1;
    public int state = 1;
    public DownloadRequestQueue queue;
    final Builder builder;

    public static class Builder {
        public Uri uri;
        public int retryTime;
        public long retryInterval;
        public String destinationFilePath;
        public int priority;
        public long progressInterval;
        public int allowedNetworkTypes;
        public DownloadCallback callback;
    }

    public DownloadRequest(Builder builder, Object unused) {
        this.builder = builder;
        uri = builder.uri;
    }
}
