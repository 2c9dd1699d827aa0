// Replacement for the file downloader's listener: start, progress, success, retry and failure.
package downloader;

public interface DownloadCallback {
    void onStart(int downloadId, long totalBytes);

    void onProgress(int downloadId, long bytesWritten, long totalBytes);

    void onSuccess(int downloadId, String filePath);

    void onRetry(int downloadId);

    void onFailure(int downloadId, int statusCode, String errMsg);
}
