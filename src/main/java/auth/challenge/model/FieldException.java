/*
 * Unchecked exception type with no fields, constructors or messages of its own.
 */
package auth.challenge.model;

public class FieldException extends RuntimeException {
}
