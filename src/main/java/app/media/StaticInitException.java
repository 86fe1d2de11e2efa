/*
 * Unchecked exception without a message; PlayStoreLauncher's static block catches it, leaving TAG
 * null.
 */
package app.media;

public class StaticInitException extends RuntimeException {
    public StaticInitException() {
    }
}
