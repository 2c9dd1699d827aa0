// Replacement for the file downloader's logger.
package downloader;

public interface Logger {
    void log(String message);
}
