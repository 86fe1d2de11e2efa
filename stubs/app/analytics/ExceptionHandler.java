package app.analytics;

import app.metrics.Reporter;

/**
 * Stand-in for the reporting SDK's crash handler (vendor code): stores the crash as a report, then hands the
 * exception on to the handler that was there before.
 */
public final class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler previous;

    public ExceptionHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        try {
            ReportStore.appendLog(new ExceptionReport((byte) 0, Reporter.stackTraceOf(e), (byte) 1, null).toPayload());
        } catch (RuntimeException ignored) {
        }
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
