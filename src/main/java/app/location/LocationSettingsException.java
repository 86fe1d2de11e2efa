/*
 * Unchecked exception with only the members it inherits from RuntimeException.
 */
package app.location;

public class LocationSettingsException extends RuntimeException {
}
