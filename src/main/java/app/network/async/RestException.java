/*
 * An unchecked exception type that adds nothing to what it inherits from RuntimeException.
 */
package app.network.async;

public class RestException extends RuntimeException {
}
