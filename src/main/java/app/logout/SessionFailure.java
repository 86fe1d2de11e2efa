/*
 * Unchecked exception type that declares no fields or constructors.
 */
package app.logout;

public class SessionFailure extends RuntimeException {
}
