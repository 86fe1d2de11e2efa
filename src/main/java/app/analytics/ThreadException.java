/*
 * Unchecked exception that PriorityThreadFactory catches, returning null instead of a thread.
 */
package app.analytics;

public class ThreadException extends RuntimeException {

    public ThreadException() {
        super();
    }

}
