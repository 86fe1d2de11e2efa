/*
 * Unchecked exception with only the implicit no-argument constructor, so it carries no message.
 */
package app.common;

public class AppException extends RuntimeException {
}
