/*
 * Unchecked marker exception caught and ignored by CertificatePinningConfig.isEmpty.
 */
package app.net.ssl;

public class PinningException extends RuntimeException {
}
