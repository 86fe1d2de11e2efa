/*
 * Unchecked exception without a message, caught by ButtonAccessibilityDelegate.
 */
package app.media;

public class AccessibilityException extends RuntimeException {
    public AccessibilityException() {
    }
}
