// Stand-in for the image-key (steganography) library's callback interface.
package imagekey;

public interface DecodeCallback {
    void onDecoded(ImageMessage result);
}
