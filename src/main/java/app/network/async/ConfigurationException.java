/*
 * Declares an unchecked exception that adds no members of its own.
 */
package app.network.async;

public class ConfigurationException extends RuntimeException {

}
