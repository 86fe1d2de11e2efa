/*
 * Unchecked exception that adds no members to RuntimeException.
 */
package app.compat;

public class CompatException extends RuntimeException {
}
