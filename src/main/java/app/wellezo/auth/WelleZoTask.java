/*
 * Runs off the main thread to gather two strings, a diagnostics report and collected device data,
 * and hands them back on the main thread through a Callback. A static Properties object, filled
 * once when the class loads, configures the device-data collector on every run. The callback
 * supplies the Context, which must be a non-null Activity. It then receives both results together
 * with the showResult flag given at construction.
 */
package app.wellezo.auth;

import app.cache.LookupStrings;
import app.cache.ObfuscatedStrings;
import app.util2.DiagnosticsReporter;
import device.identity.DeviceDataCollector;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import kotlin.TypeCastException;

import java.util.Properties;

public final class WelleZoTask extends AsyncTask<Void, Void, String[]> {
    /**
     * Shared by every task instance and filled by the static block, which runs after this
     * initializer because static initializers run in textual order.
     */
    public static final Properties settings = new Properties();

    public final Callback callback;
    public final boolean showResult;

    public WelleZoTask(Callback callback, boolean showResult) {
        this.callback = callback;
        this.showResult = showResult;
    }

    static {
        // Runs once at class load, so every task configures the collector with the same two
        // entries.
        settings.setProperty(ObfuscatedStrings.decode("", 3), String.valueOf(1));
        settings.setProperty(ObfuscatedStrings.decode("", 4), "");
    }

    @Override
    public String[] doInBackground(Void... params) {
        Context context = callback.getContext();
        // A missing Context stops the task here with an unchecked exception rather than a null
        // dereference later on.
        if (context == null) {
            throw new TypeCastException(LookupStrings.lookup(285, ""));
        }
        // Throws ClassCastException if the callback's Context is not an Activity.
        Activity activity = (Activity) context;
        DeviceDataCollector builder = DeviceDataCollector.getInstance(activity);
        builder.configure(settings);
        String deviceInfo = builder.collect();

        // finish runs only after collect has returned; an exception from collect skips it.
        builder.finish();
        String[] results = new String[2];

        DiagnosticsReporter reporter = DiagnosticsReporter.getInstance();
        // The Context is read from the callback a second time rather than reusing the earlier
        // value.
        String diagnostics = reporter.buildReport(callback.getContext());

        // Index 0 holds the diagnostics and index 1 the device data, and onPostExecute depends on
        // this order.
        results[0] = diagnostics;

        results[1] = deviceInfo;

        return results;
    }


    @Override
    public void onPostExecute(String[] results) {
        // AsyncTask calls this on the main thread, where slot 0 becomes the blackbox argument and
        // slot 1 becomes deviceInfo.
        callback.onResult(results[0], results[1], showResult);
    }

    public interface Callback {
        Context getContext();

        void onResult(String blackbox, String deviceInfo, boolean showResult);
    }
}
