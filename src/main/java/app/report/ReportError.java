/*
 * Unchecked exception with no members; CrashReporter catches and drops it.
 */
package app.report;

public class ReportError extends RuntimeException {
}
