/*
 * Unchecked exception with no members, named in EventRelay catch clauses.
 */
package app.core.events;

public class CallbackException extends RuntimeException {
}
