package app.network.async;

/**
 * Wraps a causing exception.
 */
public class WrappedException extends Exception {

    /**
     * @param e causing exception.
     */
    public WrappedException(Throwable e) {
        super(e);
    }
}
