/*
 * Unchecked exception type; isBelowLimit and reset catch it and carry on.
 */
package device.identity;

public class TimerException extends RuntimeException {}
