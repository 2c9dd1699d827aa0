// Stand-in for the image-key (steganography) library's decoder task: decodes nothing by design
// and hands back its input with an empty message.
package imagekey;

import android.os.AsyncTask;

public class DecodeTask extends AsyncTask<ImageMessage, Void, ImageMessage> {
    private final DecodeCallback callback;

    public DecodeTask(DecodeCallback callback) {
        this.callback = callback;
    }

    @Override
    protected ImageMessage doInBackground(ImageMessage... in) {
        in[0].message = "";
        return in[0];
    }

    @Override
    protected void onPostExecute(ImageMessage result) {
        callback.onDecoded(result);
    }
}
