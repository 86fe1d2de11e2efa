package app.analytics;

import android.app.Application;

/**
 * Stand-in for the reporting SDK's bootstrap (vendor code): readies the report store before the background start,
 * so that a crash in between is kept.
 */
public final class Bootstrapper {

    private Bootstrapper() {
    }

    public static void init(Application application) {
        if (TrackerConfig.filesDirPath == null) {
            TrackerConfig.filesDirPath = application.getFilesDir().getAbsolutePath();
        }
    }
}
