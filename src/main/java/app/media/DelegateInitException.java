/*
 * Unchecked exception without a message; createAccessibilityDelegate returns null on it.
 */
package app.media;

public class DelegateInitException extends RuntimeException {
    public DelegateInitException() {
    }
}
