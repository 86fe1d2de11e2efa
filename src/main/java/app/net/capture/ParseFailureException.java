/*
 * Unchecked exception type with no fields or extra behaviour.
 */
package app.net.capture;

public class ParseFailureException extends RuntimeException {}
