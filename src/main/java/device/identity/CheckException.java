/*
 * Unchecked exception with no message or cause, caught by two try blocks in RootDetector.
 */
package device.identity;

public class CheckException extends RuntimeException {

    public CheckException() {
    }
}
