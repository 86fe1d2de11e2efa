/*
 * Unchecked exception type with an empty body over RuntimeException.
 */
package app.network.async;

public class StateError extends RuntimeException {
}
