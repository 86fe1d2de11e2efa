/*
 * Unchecked exception that adds no members to RuntimeException.
 */
package app.report;

public class ReportException extends RuntimeException {
}
