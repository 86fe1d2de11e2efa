/*
 * Unchecked exception type that declares no members of its own.
 */
package app.media;

public class ConfigException extends RuntimeException {
}
