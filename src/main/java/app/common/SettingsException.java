/*
 * Unchecked exception with no members, named in ViewState catch clauses.
 */
package app.common;

public class SettingsException extends RuntimeException {
}
