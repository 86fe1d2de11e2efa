/*
 * An unchecked exception that adds nothing to RuntimeException.
 */
package app.wellezo.auth.api;

public class ApiException extends RuntimeException {
}
