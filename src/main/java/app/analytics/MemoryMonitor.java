/*
 * A single ComponentCallbacks2 instance that reacts to memory-trim callbacks for the whole
 * application. register removes INSTANCE before adding it, so calling it more than once leaves one
 * registration. Each onTrimMemory call saves session state when the UI is hidden, reads the
 * process's last trim level on API 16 and above, and formats the Java heap total in megabytes. It
 * then enqueues an ErrorEvent that holds labels for both trim levels and that size.
 */
package app.analytics;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Build;

import java.text.DecimalFormat;

import app.cache.LookupStrings;
import app.cache.ObfuscatedStrings;

public class MemoryMonitor implements ComponentCallbacks2 {

    /**
     * Stays null if the constructor throws InitException in the static block.
     */
    public static MemoryMonitor INSTANCE;

    static {
        try {
            INSTANCE = new MemoryMonitor();
        } catch (InitException e) {
        }
    }

    public static void register(Application application) {
        try {
            // Any exception from unregistering, for example when nothing was registered yet, is
            // ignored so that registration still goes ahead.
            application.unregisterComponentCallbacks(INSTANCE);
        } catch (Exception e) {
        }
        application.registerComponentCallbacks(INSTANCE);
    }

    /**
     * Maps the seven ComponentCallbacks2 trim constants to decoded labels. Any other value,
     * including the -1 passed when the last trim level is unknown, falls through and returns the
     * default label set at the start.
     */
    public String describeTrimLevel(int level) {
        String label;
        try {
            if (Integer.parseInt("0") != 0) {
                label = null;
            } else {
                label = LookupStrings.decode(6, "");
            }
            if (level != TRIM_MEMORY_RUNNING_MODERATE) {
                if (level != TRIM_MEMORY_RUNNING_LOW) {
                    if (level != TRIM_MEMORY_RUNNING_CRITICAL) {
                        if (level != TRIM_MEMORY_UI_HIDDEN) {
                            if (level == TRIM_MEMORY_BACKGROUND) {
                                return LookupStrings.decode(4, "");
                            }
                            if (level == TRIM_MEMORY_MODERATE) {
                                return LookupStrings.decode(4, "");
                            }
                            if (level == TRIM_MEMORY_COMPLETE) {
                                return LookupStrings.decode(38, "");
                            }
                        } else {
                            return LookupStrings.decode(2773, "");
                        }
                    } else {
                        return LookupStrings.decode(805, "");
                    }
                } else {
                    return LookupStrings.decode(69, "");
                }
            } else {
                return LookupStrings.decode(55, "");
            }
        } catch (InitException e) {
            label = null;
        }
        return label;
    }

    /**
     * No work is needed on configuration changes.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
    }

    /**
     * Only trim levels are reported; the older low-memory callback is ignored.
     */
    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int level) {
        try {
            if (level == TRIM_MEMORY_UI_HIDDEN) {
                SessionTracker.persistStateAsync();
            }
            // Keeps -1 on devices below JELLY_BEAN, where getMyMemoryState and lastTrimLevel are
            // not read.
            int lastTrimLevel = -1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
                ActivityManager.getMyMemoryState(processInfo);
                lastTrimLevel = processInfo.lastTrimLevel;
            }
            DecimalFormat format = new DecimalFormat(ObfuscatedStrings.decode("", 6));
            String totalMb;
            if (Integer.parseInt("0") != 0) {
                format = null;
                totalMb = null;
            } else {
                // totalMemory is in bytes, so it is divided by 1024 twice; for example, 50331648
                // bytes becomes 48.0 before the decoded pattern formats it.
                totalMb = format.format(Runtime.getRuntime().totalMemory() / 1024.0 / 1024.0);
            }
            // Any exception from building or enqueuing the event is caught and ignored, so a trim
            // callback never throws back to the framework.
            ErrorEvent.create(describeTrimLevel(level), describeTrimLevel(lastTrimLevel), String.valueOf(totalMb)).enqueue();
        } catch (Exception e) {
        }
    }
}
