/*
 * Sets up the process-wide state that the app's screens and services read. On start it installs
 * dependency modules into ServiceLocator, takes a DeviceIdStore from it into the static storage
 * field, records screen and camera facts, tracks the started activity and listens for push-token
 * broadcasts. Most members are static and use appContext and storage, so they only work once
 * onCreate has set both. Session helpers keep a device id, a username token and flags in storage,
 * and URL helpers join a base URL from sessionUrl or the default preferences with an endpoint or
 * command name.
 */
package com.lanteza;

import app.cache.LookupStrings;
import app.cache.ObfuscatedStrings;
import app.auth.AuthModule;
import app.auth.api.service.AuthApi;
import app.auth.api.service.AuthApiModule;
import app.core.events.EventRelay;
import app.device.settings.DeviceIdStore;
import app.device.settings.EmptyChecks;
import app.device.settings.locator.CoreModule;
import app.device.settings.locator.ServiceLocator;
import app.gartetor.GarteTorModule;
import app.fingerprint.api.FingerprintApiModule;
import app.inject.AppModule;
import app.inject.WriteException;
import app.logout.SessionTimeoutManager;
import app.media.PrefsHelper;
import app.media.SettingsInitializer;
import app.net.interceptor.NetworkModule;
import app.report.CrashReporter;
import app.wellezo.auth.api.ApiModule;
import com.squareup.otto.Bus;
import app.threading.MainThreadAssertion;
import app.util2.Config;
import app.util2.DiagnosticsReporter;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.google.inject.Module;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.cfe.mobile.R;

public class MainApplication extends Application {
    public Bus bus;
    public EventRelay eventRelay;
    /**
     * When non-empty, resolveSessionUrl returns this in-memory value instead of the stored
     * preference; setSessionUrl is the only writer here.
     */
    public static String sessionUrl = "";
    /**
     * Held weakly so that a finished activity can still be collected; onActivityStarted replaces
     * it for each started activity.
     */
    public WeakReference<Activity> currentActivity;
    /**
     * Null until onCreate fetches it from ServiceLocator, so every static helper that reads it
     * must run after onCreate.
     */
    public static DeviceIdStore storage;
    public static Camera.Size previewSize;
    public static Camera.Size pictureSize;
    public static byte[] frameBuffer;
    /**
     * Starts true and keeps that value when no PackageManager is returned; otherwise
     * initScreenMetrics overwrites it.
     */
    public static boolean cameraAvailable = true;
    public static String capturedImage;
    public static String cachedKey;

    /**
     * Keeps the push token that FireBasePushMessagingService broadcasts when it gets a new one, in the app's settings,
     * where it outlasts the process; a newer token replaces it.
     */
    public final BroadcastReceiver pushTokenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // If the broadcast carries no such extra, getStringExtra yields null, and that null is
            // passed on to PrefsHelper as is.
            PrefsHelper.putString(MainApplication.this, getString(R.string.push_token_key),
                    intent.getStringExtra(LookupStrings.decode(119, "")));
        }
    };

    /**
     * Called from onCreate after storage is set, because its last step, ensureDeviceId, writes to
     * storage. Without a window manager it returns at once, skipping the camera check, settings
     * init and device id.
     */
    public final void initScreenMetrics() {
        WindowManager wm = (WindowManager)
                appContext.getSystemService(ObfuscatedStrings.decode("", 4));
        if (wm == null) return;
        Display display = wm.getDefaultDisplay();

        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        displayDensity = dm.density;

        // Fixed to a 1x1 rectangle rather than read from the display.
        screenRect = new Rect();
        screenRect.left = 0;
        screenRect.right = 1;
        screenRect.top = 0;
        screenRect.bottom = 1;

        // Fractions of the frame: a 1% margin left and right, 10% at the top and 15% at the bottom
        // (0.85).
        normalizedRect = new RectF();
        normalizedRect.left = 0.01f;
        normalizedRect.right = 0.99f;
        normalizedRect.top = 0.1f;
        normalizedRect.bottom = 0.85f;

        PackageManager pm = appContext.getPackageManager();
        if (pm != null) {
            // Both conditions are needed, so a device that reports the feature but has zero
            // cameras still ends up false.
            cameraAvailable = pm.hasSystemFeature(ObfuscatedStrings.decode("", 36)) && Camera.getNumberOfCameras() > 0;
        }

        SettingsInitializer.initSettings(getAppContext());
        ensureDeviceId();
    }

    /**
     * Acts only when isFastBalanceSetUp is false: it copies the device id into a second encrypted
     * entry, sets a flag and returns that id. Otherwise it returns "" and leaves storage
     * untouched.
     */
    public static String refreshSession() {
        if (!isFastBalanceSetUp()) {
            String oldToken = loadDeviceId();
            storage.putEncrypted(ObfuscatedStrings.decode("", 25), oldToken, true);
            storage.set(ObfuscatedStrings.decode("", 4), ObfuscatedStrings.decode("", 1421));
            return oldToken;
        }
        return "";
    }

    public static boolean shouldRunLoadCheck() {
        // When the preference was never written, the RunAppLoadCheck boolean resource gives the
        // answer.
        return PrefsHelper.getBoolean(getAppContext(), ObfuscatedStrings.decode("", 319), getAppContext().getResources().getBoolean(R.bool.RunAppLoadCheck));
    }

    public static String loadDeviceId() {
        return storage.getEncrypted(LookupStrings.decode(2867, ""), true);
    }

    public static String loadStoredKey() {
        return storage.getEncrypted(ObfuscatedStrings.decode("", 945), true);
    }

    public static void saveUsernameToken(String value) {
        // Null or empty values are ignored, so an existing entry is never overwritten with
        // nothing.
        if (!EmptyChecks.isNullOrEmpty(value)) {
            ServiceLocator.get(DeviceIdStore.class).putEncrypted(ObfuscatedStrings.decode("", 4), value, true);
        }
    }

    public static int getJpegQuality() {
        // Falls back to 30 when no quality has been stored.
        return PrefsHelper.getInt(getAppContext(), ObfuscatedStrings.decode("", 5), 30);
    }

    /**
     * Set once in onCreate to the application context, so holding it statically does not keep an
     * activity alive.
     */
    public static Context appContext;

    public static Rect screenRect;
    public static Rect clipRect;
    public static RectF normalizedRect;
    public static float displayDensity;

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Swallows WriteException so that tracking a started activity never breaks the lifecycle
     * callback.
     */
    public static void notifyActivityStarted(MainApplication context, Activity activity) {
        try {
            context.setCurrentActivity(activity);
        } catch (WriteException e) {
            // ignored
        }
    }

    /**
     * Registered in onCreate. Only onActivityStarted does anything; it feeds currentActivity.
     */
    public final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {}

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            try {
                notifyActivityStarted(MainApplication.this, activity);
            } catch (WriteException e) {
                // ignored
            }
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {}

        @Override
        public void onActivityPaused(@NonNull Activity activity) {}

        @Override
        public void onActivityStopped(@NonNull Activity activity) {}

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {}

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {}
    };

    public final void setCurrentActivity(Activity activity) {
        // Rewraps only when the activity differs from the one held; passing null clears the
        // reference.
        if (currentActivity == null || currentActivity.get() != activity) {
            currentActivity = null;
            if (activity != null) {
                currentActivity = new WeakReference<>(activity);
            }
        }
    }

    @Nullable
    public Activity getCurrentActivity() {
        // Null both when no activity was recorded and when the recorded one has already been
        // collected.
        return currentActivity != null ? currentActivity.get() : null;
    }

    /**
     * Runs first in onCreate, with the subscriber key from resources and the reporter explicitly
     * disabled.
     */
    public final void initIovation() {
        Config config = new Config.Builder()
                .setName(getString(R.string.iovation_subscriber_key))
                .setEnabled(false)
                .build();
        DiagnosticsReporter.getInstance().applyConfig(config, this);
    }

    public static String buildUrl(String endpoint) {
        String endpointCopy = endpoint;
        if (endpointCopy.startsWith("")) {
            endpointCopy = endpointCopy.substring(1);
        }
        // The base comes from resolveSessionUrl, but the offline_mock_enabled preference in the
        // default preferences, when true, replaces it with a fixed base.
        String url = resolveSessionUrl();
        boolean offlineMode = PreferenceManager
                .getDefaultSharedPreferences(appContext)
                .getBoolean(appContext.getString(R.string.offline_mock_enabled_key), false);
        if (offlineMode) {
            url = LookupStrings.decode(1599, "");
        }
        if (!url.endsWith("")) {
            url += "";
        }
        return url + endpointCopy;
    }

    public static String getCommandUrl() {
        try {
            // An empty command name returns "" rather than a bare base URL; WriteException yields
            // null.
            String command = getAppContext().getString(R.string.appProviderCommandName);
            if (command.length() == 0) return "";
            String url = resolveSessionUrl();
            if (!url.endsWith("") && !url.endsWith("")) {
                url += "";
            }
            return url + command;
        } catch (WriteException e) {
            return null;
        }
    }

    /**
     * A random UUID is stored only when no id exists, so the same id survives across launches.
     */
    public static void ensureDeviceId() {
        if (EmptyChecks.isNullOrEmpty(loadDeviceId())) {
            storage.putEncrypted(LookupStrings.decode(2867, ""), UUID.randomUUID().toString(), true);
        }
    }

    /**
     * Builds all eight modules and installs them in one call; onCreate and openMainActivity both
     * call this, and AppModule receives this application.
     */
    public final void initModules() {
        List<Module> modules = new ArrayList<>();
        modules.add(new AppModule(this));
        modules.add(new CoreModule());
        modules.add(new NetworkModule());
        modules.add(new AuthModule());
        modules.add(new AuthApiModule());
        modules.add(new GarteTorModule());
        modules.add(new FingerprintApiModule());
        modules.add(new ApiModule());
        Module[] array = modules.toArray(new Module[0]);
        ServiceLocator.installModules(array);
    }

    /**
     * With no stored token it falls back to the device id and writes that value to storage, so a
     * read can change storage.
     */
    public static String getUsernameToken() {
        String token = storage.getEncrypted(LookupStrings.decode(4, ""), true);
        if (EmptyChecks.isNullOrEmpty(token)) {
            token = loadDeviceId();
            storage.putEncrypted(LookupStrings.decode(87, ""), token, true);
        }
        return token;
    }

    public static void saveSessionKey() {
        storage.set(LookupStrings.decode(705, ""), LookupStrings.decode(6, ""));
    }

    /**
     * Always sets a store flag and calls AuthApi.logout, passing a fixed reason only when isLogout
     * is true and "" otherwise. On a full logout it also finishes the current activity, sets a
     * second flag and restarts at MainActivity.
     */
    public void handleLogout(Boolean isLogout) {
        ServiceLocator.get(DeviceIdStore.class).set(LookupStrings.decode(-56, ""), LookupStrings.decode(133, ""));
        AuthApi api = ServiceLocator.get(AuthApi.class);
        api.logout(isLogout ? LookupStrings.decode(221, "") : "");
        if (isLogout) {
            if (getCurrentActivity() != null) {
                getCurrentActivity().finish();
            }
            ServiceLocator.get(DeviceIdStore.class).set(LookupStrings.decode(495, ""), LookupStrings.decode(-14, ""));
            openMainActivity();
        }
    }

    public void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK is needed to start an activity from the application context, and CLEAR_TASK
        // with it leaves MainActivity as the only activity in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

        // Stops the session timeout timer from the current modules before initModules installs a
        // fresh set.
        SessionTimeoutManager timeoutManager = ServiceLocator.get(SessionTimeoutManager.class);
        timeoutManager.stopTimer();
        initModules();
    }

    @Override
    public void onCreate() {
        // Order matters: appContext must be set before initModules and the storage lookup, and
        // storage must be initialised before initScreenMetrics writes the device id.
        super.onCreate();
        initIovation();
        CrashReporter.instance.init(this);
        appContext = getApplicationContext();
        bus = new Bus(new MainThreadAssertion());
        initModules();
        eventRelay = new EventRelay();
        storage = ServiceLocator.get(DeviceIdStore.class);
        storage.init(getAppContext());
        storage.storeDeviceInfo("", "");
        initScreenMetrics();
        registerActivityLifecycleCallbacks(lifecycleCallbacks);
        // Registered with LocalBroadcastManager, so only in-process broadcasts with this action
        // reach pushTokenReceiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(pushTokenReceiver, new IntentFilter(LookupStrings.decode(47, "")));
        CrashReporter.instance.logMessage(getString(R.string.shared_mint_event_init_and_start));
    }

    /**
     * True only when the stored flag reads "true" (Boolean.valueOf ignores case; null or any other
     * text is false) and a username token exists. Because getUsernameToken is called, this check
     * may write the device id into storage.
     */
    public static boolean isFastBalanceSetUp() {
        String sessionFlag = storage.get(LookupStrings.decode(-29, ""));
        return Boolean.valueOf(sessionFlag).booleanValue()
                && !EmptyChecks.isNullOrEmpty(getUsernameToken());
    }

    /**
     * Pixel height from Display.getSize of the activity's default display.
     */
    public static int getScreenHeight(Activity activity) {
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }

    /**
     * Pixel width, taken the same way as getScreenHeight.
     */
    public static int getScreenWidth(Activity activity) {
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    public static void setSessionUrl(String url) {
        sessionUrl = url;
    }

    /**
     * The in-memory sessionUrl wins when non-empty. Otherwise the default preferences are read
     * under session_url_key, with the session_url resource as fallback; WriteException yields
     * null.
     */
    public static String resolveSessionUrl() {
        try {
            if (sessionUrl != null && sessionUrl.length() > 0) {
                return sessionUrl;
            } else {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getAppContext());
                String sessionUrlKey = getAppContext().getString(R.string.session_url_key);
                String defaultSessionUrl = getAppContext().getString(R.string.session_url);
                return preferences.getString(sessionUrlKey, defaultSessionUrl);
            }
        } catch (WriteException e) {
            return null;
        }
    }

    /**
     * Looks up the store through ServiceLocator instead of the static field and removes a single
     * entry; a WriteException is swallowed.
     */
    public static void clearStoredSession() {
        try {
            DeviceIdStore storage = ServiceLocator.get(DeviceIdStore.class);
            storage.remove(LookupStrings.decode(81, ""));
        } catch (WriteException e) {
            // ignored
        }
    }
}
