/*
 * Builds a KeyStoreCipher from a non-empty value and reports whether the device runs API level 23
 * (M) or later. A CompatError thrown inside either method becomes null or false.
 */
package app.compat;

import android.annotation.TargetApi;
import android.os.Build;

import app.cache.LookupStrings;

public class VersionCompat {
    @TargetApi(Build.VERSION_CODES.M)
    public static KeyStoreCipher create(String value) {
        try {
            if (value == null || value.isEmpty()) {
                // This exception is not caught below, so it reaches the caller.
                throw new IllegalArgumentException(LookupStrings.decode(1701, ""));
            }
            return new KeyStoreCipher(value);
        } catch (CompatError unused) {
            return null;
        }
    }

    public static boolean isMarshmallowOrLater() {
        try {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        } catch (CompatError unused) {
            return false;
        }
    }
}
