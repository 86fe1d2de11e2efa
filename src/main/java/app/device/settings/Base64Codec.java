/*
 * Turns bytes into single-line Base64 text and back, reporting malformed text as a checked
 * IOException.
 */
package app.device.settings;

import android.util.Base64;

import java.io.IOException;

/** Base64 text of the legacy store's cipher data (CipherHelper). */
public final class Base64Codec {

    private Base64Codec() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) throws IOException {
        try {
            return Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            // Android's decoder signals bad characters or padding with IllegalArgumentException.
            throw new IOException(e);
        }
    }
}
