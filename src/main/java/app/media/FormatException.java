/*
 * Unchecked exception without a message, extending RuntimeException, with no fields.
 */
package app.media;

public class FormatException extends RuntimeException {
    public FormatException() {
    }
}
