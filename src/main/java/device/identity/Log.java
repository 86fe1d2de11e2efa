/*
 * Static logging helpers that do work only when BuildConfig.LOG_ENABLED is true; logDebug hands
 * its message to logChunked.
 */
package device.identity;

public class Log {

    public static void logError(String message, Exception e) {
        if (BuildConfig.LOG_ENABLED) {
            e.getMessage();
        }
    }

    public static void logMessage(String tag, String message) {
        if (BuildConfig.LOG_ENABLED) {
            // Messages are not written anywhere
        }
    }

    public static void logDebug(String tag, String message) {
        if (BuildConfig.LOG_ENABLED) {
            logChunked(tag, message);
        }
    }

    /**
     * logChunked is not gated by LOG_ENABLED itself. It loops length/1000 + 1 times: 2500
     * characters give the ranges 0-1000, 1000-2000 and 2000-2500, and exactly 1000 characters end
     * with an empty range. A null message throws inside the try and is caught.
     */
    public static void logChunked(String tag, String message) {
        try {
            final int MAX_LOG_LENGTH = 1000;

            for (int i = 0; i <= message.length() / MAX_LOG_LENGTH; i++) {
                int start = i * MAX_LOG_LENGTH;
                int end = (i + 1) * MAX_LOG_LENGTH;
                end = end > message.length() ? message.length() : end;

                String chunk = message.substring(start, end);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
