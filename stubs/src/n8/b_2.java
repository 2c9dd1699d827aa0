// Stand-in for the image-key (steganography) library's image/result holder.
package n8;

import android.graphics.Bitmap;

public class b_2 {
    public String key;
    public Bitmap bitmap;
    public String message;

    public b_2(String key, Bitmap bitmap) {
        this.key = key;
        this.bitmap = bitmap;
    }
}
