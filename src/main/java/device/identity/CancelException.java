/*
 * Unchecked exception type with no fields or message of its own.
 */
package device.identity;

public class CancelException extends RuntimeException {}
