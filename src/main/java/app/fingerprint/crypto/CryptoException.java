/*
 * Unchecked exception with only the implicit constructor, so it has no message or cause.
 */
package app.fingerprint.crypto;

public class CryptoException extends RuntimeException {
}
