/*
 * Unchecked exception with no members; VersionCompat catches it to fall back.
 */
package app.compat;

public class CompatError extends RuntimeException {
}
