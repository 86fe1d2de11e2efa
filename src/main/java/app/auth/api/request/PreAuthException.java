/*
 * Unchecked exception caught in PreAuthRequest's static initializer; it carries no message.
 */
package app.auth.api.request;

public class PreAuthException extends RuntimeException {
}
