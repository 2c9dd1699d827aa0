// Replacement for the file downloader: holds its config and queue and starts c dispatcher threads.
package y2;

import android.content.Context;

public class k_2 {
    public Context a;
    public p_2 b;
    public m_2 e = new m_2();

    public static class a_2 {
        public Context a;
        public p_2 b;
        public int c;
        public o_2 d;
    }

    public k_2(a_2 config) {
        a = config.a;
        b = config.b;
        for (int i = 0; i < config.c; i++) {
            Thread t = new Thread(e);
            t.setDaemon(true);
            t.start();
        }
    }
}
