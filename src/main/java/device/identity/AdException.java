/*
 * Declares an unchecked exception with no fields or constructors of its own.
 */
package device.identity;

public class AdException extends RuntimeException {}
