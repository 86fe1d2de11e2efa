/*
 * An unchecked exception with no fields, caught in GarteTorModule.configure.
 */
package app.gartetor;

public class GarteTorException extends RuntimeException {
}
