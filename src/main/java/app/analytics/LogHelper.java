/*
 * Three logging entry points, each acting only when its argument is non-null; logDebugIfEnabled
 * also requires DebugConfig.autoStart to be set.
 */
package app.analytics;

import app.cache.LookupStrings;
import app.cache.ObfuscatedStrings;

public class LogHelper {

    public static void logInfo(String info) {
        if (info != null && Integer.parseInt("0") == 0) {
            ObfuscatedStrings.decode("", 43);
        }
    }

    public static void logDebugIfEnabled(String debug) {
        if (DebugConfig.autoStart && debug != null && Integer.parseInt("0") == 0) {
            LookupStrings.decode(6, "");
        }
    }

    public static void logError(String error) {
        if (error != null && Integer.parseInt("0") == 0) {
            LookupStrings.decode(93, "");
        }
    }
}
