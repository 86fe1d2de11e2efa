/*
 * An unchecked exception with no members of its own, so callers need no throws clause.
 */
package device.identity;

public class IdLookupException extends RuntimeException {
}
