/*
 * Unchecked exception type that declares nothing of its own.
 */
package app.network.async;

public class SocketError extends RuntimeException {
}
