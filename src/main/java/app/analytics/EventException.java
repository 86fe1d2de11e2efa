/*
 * Unchecked exception the Event factories catch to return null.
 */
package app.analytics;

public class EventException extends RuntimeException {

    public EventException() {
        super();
    }

}
