/*
 * Unchecked exception with no message or cause, so it needs no throws clause.
 */
package app.device.settings;

public class CipherException extends RuntimeException {

	public CipherException() {
	}
}
