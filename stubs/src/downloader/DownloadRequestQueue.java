// Replacement for the file downloader's queue: its dispatcher threads GET each request's URL with
// the request's OkHttpClient, write the body to the destination path and call the listener on the
// main thread.
package downloader;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

public class DownloadRequestQueue implements Runnable {
    public final List<DownloadRequest> currentRequests = new ArrayList<>();
    public final BlockingQueue<DownloadRequest> downloadQueue = new LinkedBlockingQueue<>();
    public final AtomicInteger sequence = new AtomicInteger();
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public int query(Uri uri) {
        String s = uri.getScheme();
        return "http".equals(s) || "https".equals(s) ? 1 : 0;
    }

    // Dispatcher thread: ends after a minute without requests.
    @Override
    public void run() {
        try {
            DownloadRequest r;
            while ((r = downloadQueue.poll(60, TimeUnit.SECONDS)) != null) {
                download(r);
            }
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * Unlike the real downloader, which retries a failed download and reports progress every
     * progressInterval, this stub tries once and reports progress a single time after the whole
     * body is written; retryTime, retryInterval, priority and allowedNetworkTypes go unused.
     */
    private void download(DownloadRequest r) {
        int id = r.downloadId;
        DownloadCallback cb = r.builder.callback;
        String path = r.builder.destinationFilePath;
        r.state = 2;
        try (Response res = r.client.newCall(new Request.Builder().url(r.uri.toString()).build()).execute()) {
            if (!res.isSuccessful()) {
                mainThread.post(() -> cb.onFailure(id, res.code(), res.message()));
            } else {
                long size = res.body().contentLength();
                mainThread.post(() -> cb.onStart(id, size));
                long n;
                try (BufferedSink sink = Okio.buffer(Okio.sink(new File(path)))) {
                    n = sink.writeAll(res.body().source());
                }
                mainThread.post(() -> cb.onProgress(id, n, n));
                mainThread.post(() -> cb.onSuccess(id, path));
            }
        } catch (IOException x) {
            mainThread.post(() -> cb.onFailure(id, 0, x.toString()));
        }
        synchronized (currentRequests) {
            currentRequests.remove(r);
        }
    }
}
