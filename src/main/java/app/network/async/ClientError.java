/*
 * Unchecked exception type with no fields or constructors of its own.
 */
package app.network.async;

public class ClientError extends RuntimeException {
}
