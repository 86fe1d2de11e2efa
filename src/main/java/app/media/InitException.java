/*
 * Unchecked exception type; DateUtils' static block catches it.
 */
package app.media;

public class InitException extends RuntimeException {
}
