/*
 * An unchecked exception with no fields, caught in presenter methods.
 */
package app.gartetor;

public class GarteTorFailure extends RuntimeException {
}
