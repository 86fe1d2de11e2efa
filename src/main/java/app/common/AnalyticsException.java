/*
 * Unchecked exception with no members of its own; EventTrackerMixin catches and discards it.
 */
package app.common;

public class AnalyticsException extends RuntimeException {
}
