/*
 * Unchecked exception caught in KeepAliveRequest's static initializer; it carries no message.
 */
package app.auth.api.request;

public class KeepAliveException extends RuntimeException {
}
