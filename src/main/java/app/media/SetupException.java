/*
 * Unchecked exception type; SettingsInitializer.initSettings catches it.
 */
package app.media;

public class SetupException extends RuntimeException {
}
