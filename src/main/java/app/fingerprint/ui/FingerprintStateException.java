/*
 * Declares an unchecked exception type that adds nothing to RuntimeException.
 */
package app.fingerprint.ui;

public class FingerprintStateException extends RuntimeException {

}
