/*
 * Unchecked exception type with no members beyond RuntimeException.
 */
package app.network.async;

public class ProxyError extends RuntimeException {
}
