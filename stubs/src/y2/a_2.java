// Replacement for the file downloader's listener: start, progress, done, pause and failure.
package y2;

public interface a_2 {
    void a(int id, long fileSize);

    void b(int id, long bytesDone, long total);

    void c(int id, String filePath);

    void d(int id);

    void e(int id, int code, String message);
}
