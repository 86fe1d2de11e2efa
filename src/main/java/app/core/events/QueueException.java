/*
 * Unchecked exception type with no fields, constructors or methods of its own.
 */
package app.core.events;

public class QueueException extends RuntimeException {
}
