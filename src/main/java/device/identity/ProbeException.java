/*
 * Unchecked exception with no message or cause; its constructor only calls super().
 */
package device.identity;

public class ProbeException extends RuntimeException {
	
	public ProbeException() {
		super();
	}
}
