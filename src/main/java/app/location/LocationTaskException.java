/*
 * Unchecked exception that adds nothing beyond what RuntimeException provides.
 */
package app.location;

public class LocationTaskException extends RuntimeException {
}
