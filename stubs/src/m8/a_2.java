// Stand-in for the image-key (steganography) library's callback interface.
package m8;

public interface a_2 {
    void a(n8.b_2 result);
}
