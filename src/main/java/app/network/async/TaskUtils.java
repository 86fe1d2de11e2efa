/*
 * Creates objects reflectively through their no-argument constructor and logs errors together with
 * the request URL and a captured stack trace.
 */
package app.network.async;

import app.cache.ObfuscatedStrings;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Helper methods for request tasks.
 */
public class TaskUtils {

    public static <T> T createInstance(Class<T> cls) throws IllegalAccessException, InstantiationException {
        return cls.newInstance();
    }

    public static void logError(Throwable e, String url) {
        // A null URL is formatted as an empty string.
        String.format(ObfuscatedStrings.decode("", -39), new Object[]{url == null ? "" : url});

        StringWriter stringWriter = new StringWriter();
        e.printStackTrace(new PrintWriter(stringWriter));
        stringWriter.toString();
        ObfuscatedStrings.decode("", 126 + 71);
    }
}
