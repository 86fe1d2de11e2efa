/*
 * Unchecked exception caught in GetNavigationMenuRequest's static initializer; it carries no
 * message.
 */
package app.auth.api.request;

public class GetRequestException extends RuntimeException {
}
