/*
 * Null-or-empty test for character sequences, where a LengthException thrown by length() makes the
 * result false.
 */
package app.device.settings;

import android.support.annotation.Nullable;

public class EmptyChecks {

    public static boolean isNullOrEmpty(@Nullable CharSequence x) {
        try {
            if (x == null || x.length() == 0) return true;
        } catch (LengthException le) {
            // A failing length() counts as not empty.
            return false;
        }
        return false;
    }
}
