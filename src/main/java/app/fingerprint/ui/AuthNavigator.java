/*
 * Callbacks FingerprintPresenter invokes per authentication outcome: messages, lockout with
 * credential intent, invalid key, no hardware, no enrolments.
 */
package app.fingerprint.ui;

import android.content.Intent;

/**
 * Navigation interface
 */
public interface AuthNavigator {

    void startIntent(Intent intent);

    void onTooManyAttempts(String message, Intent intent);

    void showMessage(String message);

    void onKeyInvalidated();

    void onNoFingerprintsEnrolled();

    void onHardwareUnavailable();

    void onAttemptFailed();
}
