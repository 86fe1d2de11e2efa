/*
 * Unchecked exception caught around decode calls, where helpers fall back to null, false or a
 * default.
 */
package device.identity;

public class DecodingException extends RuntimeException {
}
