/*
 * Unchecked exception with no members; FragmentUtils catches and drops it.
 */
package app.util;

public class FragmentException extends RuntimeException {
}
