// Replacement for the file downloader's queue: its dispatcher threads GET each request's URL with
// the request's OkHttpClient, write the body to the destination path and call the listener on the
// main thread.
package y2;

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

public class m_2 implements Runnable {
    public final List<l_2> a = new ArrayList<>();
    public final BlockingQueue<l_2> b = new LinkedBlockingQueue<>();
    public final AtomicInteger e = new AtomicInteger();
    private final Handler h = new Handler(Looper.getMainLooper());

    public int a(Uri uri) {
        String s = uri.getScheme();
        return "http".equals(s) || "https".equals(s) ? 1 : 0;
    }

    // Dispatcher thread: ends after a minute without requests.
    @Override
    public void run() {
        try {
            l_2 r;
            while ((r = b.poll(60, TimeUnit.SECONDS)) != null) {
                download(r);
            }
        } catch (InterruptedException ignored) {
        }
    }

    private void download(l_2 r) {
        int id = r.l;
        a_2 cb = r.w.i;
        String path = r.w.e;
        r.p = 2;
        try (Response res = r.y_3.newCall(new Request.Builder().url(r.q.toString()).build()).execute()) {
            if (!res.isSuccessful()) {
                h.post(() -> cb.e(id, res.code(), res.message()));
            } else {
                long size = res.body().contentLength();
                h.post(() -> cb.a(id, size));
                long n;
                try (BufferedSink sink = Okio.buffer(Okio.sink(new File(path)))) {
                    n = sink.writeAll(res.body().source());
                }
                h.post(() -> cb.b(id, n, n));
                h.post(() -> cb.c(id, path));
            }
        } catch (IOException x) {
            h.post(() -> cb.e(id, 0, x.toString()));
        }
        synchronized (a) {
            a.remove(r);
        }
    }
}
