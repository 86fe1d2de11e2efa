/*
 * An unchecked exception that carries no message or state of its own.
 */
package app.wellezo.auth.errors;

public class RsaException extends RuntimeException {
}
