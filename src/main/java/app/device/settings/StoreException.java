/*
 * Unchecked exception without a message; LegacyStore catches it around each delegate call.
 */
package app.device.settings;

public class StoreException extends RuntimeException {
	public StoreException() {
	}
}
