/*
 * Unchecked exception caught in AuthApi.initialize; it carries no message.
 */
package app.auth.api.service;

public class AuthApiException extends RuntimeException {
}
