// Replacement for the file downloader: holds its config and queue and starts threadPoolSize
// dispatcher threads.
package downloader;

import android.content.Context;

public class DownloadManager {
    public Context context;
    public OkHttpDownloader downloader;
    public DownloadRequestQueue queue = new DownloadRequestQueue();

    public static class Config {
        public Context context;
        public OkHttpDownloader downloader;
        public int threadPoolSize;
        public Logger logger;
    }

    public DownloadManager(Config config) {
        context = config.context;
        downloader = config.downloader;
        for (int i = 0; i < config.threadPoolSize; i++) {
            Thread t = new Thread(queue);
            t.setDaemon(true);
            t.start();
        }
    }
}
