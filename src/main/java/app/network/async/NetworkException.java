/*
 * Declares an unchecked exception that has only the implicit no-argument constructor.
 */
package app.network.async;

public class NetworkException extends RuntimeException {
}
