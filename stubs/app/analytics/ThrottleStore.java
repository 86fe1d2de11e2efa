package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the reporting SDK's session clock (vendor code, not in the tree): keeps when the app was last active;
 * a new session is due once it was away longer than the configured timeout (seconds).
 */
public final class ThrottleStore {

    private ThrottleStore() {
    }

    public static long getLastRun(Context context) {
        return prefs(context).getLong("last_active", 0L);
    }

    public static synchronized boolean isDue(Context context) {
        boolean due = System.currentTimeMillis() - getLastRun(context) > TrackerConfig.Defaults.defaultTimeout * 1000L;
        touch(context);
        return due;
    }

    static void touch(Context context) {
        prefs(context).edit().putLong("last_active", System.currentTimeMillis()).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("report_session", Context.MODE_PRIVATE);
    }
}
