// Stand-in for the image-key (steganography) library's image/result holder.
package imagekey;

import android.graphics.Bitmap;

public class ImageMessage {
    public String key;
    public Bitmap bitmap;
    public String message;

    public ImageMessage(String key, Bitmap bitmap) {
        this.key = key;
        this.bitmap = bitmap;
    }
}
