/*
 * Unchecked exception type with no fields or constructors of its own.
 */
package app.analytics;

public class MonitorException extends RuntimeException {}
