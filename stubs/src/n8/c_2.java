// Stand-in for the image-key (steganography) library's decoder task: decodes nothing by design
// and hands back its input with an empty message.
package n8;

import android.os.AsyncTask;

import m8.a_2;

public class c_2 extends AsyncTask<b_2, Void, b_2> {
    private final a_2 cb;

    public c_2(a_2 callback) {
        cb = callback;
    }

    @Override
    protected b_2 doInBackground(b_2... in) {
        in[0].message = "";
        return in[0];
    }

    @Override
    protected void onPostExecute(b_2 result) {
        cb.a(result);
    }
}
