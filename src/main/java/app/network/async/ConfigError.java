/*
 * Unchecked exception type that adds nothing to RuntimeException.
 */
package app.network.async;

public class ConfigError extends RuntimeException {
}
