/*
 * Unchecked exception with no message; FingerprintPresenter catches and ignores it around
 * navigator calls.
 */
package app.fingerprint.ui;

public class NavigationException extends RuntimeException {
}
