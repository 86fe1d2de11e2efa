/*
 * Unchecked exception with no fields and only the implicit no-argument constructor.
 */
package device.identity;

public class ScanException extends RuntimeException {
}
