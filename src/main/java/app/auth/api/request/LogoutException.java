/*
 * Unchecked exception caught in LogoutRequest's static initializer; it carries no message.
 */
package app.auth.api.request;

public class LogoutException extends RuntimeException {
}
