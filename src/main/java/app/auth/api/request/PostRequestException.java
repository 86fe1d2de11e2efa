/*
 * Unchecked exception caught in LoginRequest's static initializer; it carries no message.
 */
package app.auth.api.request;

public class PostRequestException extends RuntimeException {
}
