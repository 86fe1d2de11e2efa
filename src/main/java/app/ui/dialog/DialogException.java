/*
 * Unchecked exception type that the dialog code catches and ignores around its calls.
 */
package app.ui.dialog;

@SuppressWarnings("WeakerAccess")
public class DialogException extends RuntimeException {
}
