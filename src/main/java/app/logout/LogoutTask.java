/*
 * Logout step run as a Runnable: it writes a pair of looked-up strings to the DeviceIdStore
 * obtained from ServiceLocator, then asks the application to complete logout. The
 * handleLogout(true) call happens only when the Context registered with ServiceLocator is a
 * MainApplication. A SessionFailure thrown during these steps is swallowed.
 */
package app.logout;

import android.content.Context;

import com.lanteza.MainApplication;

import app.cache.LookupStrings;
import app.device.settings.DeviceIdStore;
import app.device.settings.locator.ServiceLocator;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LogoutTask
        implements
        Runnable {
    /**
     * Holds the class's simple name, or null if a SessionFailure is thrown before it is read.
     */
    public static final String TAG;

    static {
        String tag = null;
        try {
            new Marker(null);
            tag = LogoutTask.class.getSimpleName();
        } catch (SessionFailure sessionFailure) {
        }
        TAG = tag;
    }

    public LogoutTask() {
    }

    @Override
    public void run() {
        try {
            LookupStrings.decode(Integer.parseInt("0") != 0 ? 1 : -2, "");
            ServiceLocator.get(DeviceIdStore.class).set(LookupStrings.decode(Integer.parseInt("0") != 0 ? 1 : -47 - 13, ""), LookupStrings.decode(Integer.parseInt("0") != 0 ? 1 : 19 * 25, ""));
            // Only an application instance can finish the logout
            Object context = ServiceLocator.get(Context.class);
            // Any other Context type skips handleLogout without error.
            MainApplication application = context instanceof MainApplication ? (MainApplication) context : null;
            if (application != null) {
                application.handleLogout(true);
            }
        } catch (SessionFailure sessionFailure) {
        }
    }

    public static final class Marker {
        public Marker() {
        }

        public Marker(DefaultConstructorMarker marker) {
            this();
        }
    }

}
