/*
 * Single-method callback that receives an authentication result as two non-null strings.
 */
package app.auth;

import android.support.annotation.NonNull;

public interface AuthListener {
    void onAuthResult(@NonNull String blackbox, @NonNull String deviceInfo);
}
