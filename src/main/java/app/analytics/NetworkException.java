/*
 * Unchecked exception with no fields or constructors of its own.
 */
package app.analytics;

public class NetworkException extends RuntimeException {
}
