/*
 * Unchecked exception that adds no members beyond those of RuntimeException.
 */
package app.location;

public class ActivityLaunchException extends RuntimeException {
}
