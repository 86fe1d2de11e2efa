/*
 * Unchecked exception that HeaderCapturingStream.close ignores.
 */
package app.net.capture;

public class StreamClosedException extends RuntimeException {}
