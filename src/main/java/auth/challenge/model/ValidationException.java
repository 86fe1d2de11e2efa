/*
 * Unchecked exception with no members beyond those RuntimeException provides.
 */
package auth.challenge.model;

public class ValidationException extends RuntimeException {
}
