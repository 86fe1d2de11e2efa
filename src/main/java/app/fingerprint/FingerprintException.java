/*
 * Unchecked exception with no message; FingerprintHelper catches and discards it around service
 * calls.
 */
package app.fingerprint;

public class FingerprintException extends RuntimeException {
}
