/*
 * Combines FingerprintGate and AuthListener with message display, device-info preparation and an
 * availability check.
 */
package app.fingerprint.ui;

import android.support.annotation.NonNull;

import app.auth.AuthListener;

public interface FingerprintView extends FingerprintGate, AuthListener {

    void showMessage(@NonNull String errorMsg);

    void prepareDeviceInfo();

    boolean isFingerprintAvailable();
}
