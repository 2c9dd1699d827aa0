// Replacement for the file downloader's logger.
package y2;

public interface o_2 {
    void a(String message);
}
