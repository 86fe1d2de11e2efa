/*
 * Unchecked exception with no members, named in ResourceValue catch clauses.
 */
package app.core.events;

public class StoreException extends RuntimeException {
}
