// Stand-in for the ads SDK's AdError: an error with a message.
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    /**
     * The code is dropped, unlike the SDK, which returns it from getCode().
     */
    public AdError(int code, String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
