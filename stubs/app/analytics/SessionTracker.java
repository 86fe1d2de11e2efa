package app.analytics;

import android.app.Application;

/** Stand-in for the reporting SDK's session tracker (vendor code, not in the tree). */
public final class SessionTracker {

    private static Application application;

    private SessionTracker() {
    }

    public static void setApplication(Application app) {
        application = app;
    }

    // Records, off the main thread, that the app was active until now
    public static void persistStateAsync() {
        final Application app = application;
        if (app != null) {
            DebugConfig.executorProvider.getExecutor().execute(() -> ThrottleStore.touch(app));
        }
    }
}
