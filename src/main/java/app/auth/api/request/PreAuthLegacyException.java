/*
 * Unchecked exception caught in PreAuthLegacyRequest's static initializer; it carries no message.
 */
package app.auth.api.request;

public class PreAuthLegacyException extends RuntimeException {
}
