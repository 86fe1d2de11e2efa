/*
 * Unchecked exception with no message or cause, declared for this package.
 */
package app.analytics;

public class StateException extends RuntimeException {

    public StateException() {
        super();
    }
    
}
