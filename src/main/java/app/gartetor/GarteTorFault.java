/*
 * An unchecked exception with no fields, caught in the adapter's accessors.
 */
package app.gartetor;

public class GarteTorFault extends RuntimeException {
}
