/*
 * Unchecked exception with no fields or message, caught by EmptyChecks around length().
 */
package app.device.settings;

public class LengthException extends RuntimeException {
}
