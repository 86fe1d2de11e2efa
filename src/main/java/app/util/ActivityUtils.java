package app.util;

import android.app.Activity;

import com.lanteza.MainApplication;

/** Keeps the application's current activity in step with the screen that resumed. */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static void onActivityResumed(Activity activity) {
        ((MainApplication) activity.getApplication()).setCurrentActivity(activity);
    }
}
