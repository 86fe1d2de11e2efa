/*
 * Unchecked exception with no members, named in a ResourceResolver catch clause.
 */
package app.core.events;

public class LookupException extends RuntimeException {
}
