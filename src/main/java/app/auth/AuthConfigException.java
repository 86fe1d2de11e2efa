/*
 * Unchecked exception with only the implicit no-argument constructor, so it carries no message.
 */
package app.auth;

public class AuthConfigException extends RuntimeException {
}
