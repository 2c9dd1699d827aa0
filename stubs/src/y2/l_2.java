// Replacement for the file downloader's request and its builder.
package y2;

import android.content.Context;
import android.net.Uri;

import okhttp3.OkHttpClient;

public class l_2 {
    public Uri q;
    public Context o;
    public OkHttpClient y_3;
    public int l = -1;
    public int p = 1;
    public m_2 v;
    final b_2 w;

    public static class b_2 {
        public Uri a;
        public int b;
        public long c;
        public String e;
        public int f;
        public long g;
        public int h;
        public a_2 i;
    }

    public l_2(b_2 builder, Object unused) {
        w = builder;
        q = builder.a;
    }
}
