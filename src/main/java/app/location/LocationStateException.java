/*
 * Unchecked exception type that declares no fields, constructors or methods.
 */
package app.location;

public class LocationStateException extends RuntimeException {
}
