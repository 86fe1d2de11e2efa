/*
 * Static entry point that starts the tracker and exposes calls for sending events, exceptions and
 * tags. start checks the keys, records the application, and installs the uncaught-exception
 * handler, lifecycle tracking and network hooks on the calling thread, then hands TrackerConfig
 * initialization, a heartbeat and a flush of stored reports to a background executor. Most send
 * methods do nothing until TrackerConfig reports itself initialized. Shared static flags choose
 * which parts start and keep the handler wrapping and the hook attempt to one time each.
 */
package app.analytics;

import android.app.Application;

import app.metrics.MetricRegistry;
import app.metrics.Reporter;
import app.net.handler.MonitoredStreamHandlerFactory;
import app.net.socket.ProxySocketFactory;
import app.cache.LookupStrings;
import app.cache.ObfuscatedStrings;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.Socket;
import java.net.URL;
import java.util.HashMap;


public final class DebugConfig {
    public static boolean autoStart;
    public static Application application = null;
    /**
     * Set when the socket factory is installed or when the user has opted out, so later start
     * calls skip installNetworkHooks.
     */
    public static boolean hooksInstalled;
    /**
     * Set before any install attempt, so a failed attempt is not retried.
     */
    public static boolean hooksAttempted;
    public static MetricRegistry networkHandler = new MetricRegistry();
    /**
     * Guards the keyless TrackerConfig.init that dispatchAsync runs if it is reached before
     * start's background initialization.
     */
    public static boolean handlerInstalled = false;
    public static boolean hooksEnabled = true;
    public static boolean uncaughtHandlerEnabled = true;
    public static ResultCallback session = null;
    public static boolean enabled = true;
    public static boolean appLifecycleEnabled = true;
    /**
     * Supplies the executor used for startup and for event dispatch.
     */
    public static final ExecutorHolder executorProvider = new ExecutorHolder();

    public static boolean isEnabled() {
        return enabled;
    }

    public static void bootstrap(Application application) {
        Bootstrapper.init(application);
    }

    public static void logValue(String name, boolean value) {
        LogHelper.logDebugIfEnabled(new StringBuilder().append(name).append(ObfuscatedStrings.decode("", 14)).append(value).toString());
    }

    public static void logStartup() {
        logValue(ObfuscatedStrings.decode("", 1655 + -794), uncaughtHandlerEnabled);
        logValue(ObfuscatedStrings.decode("", 2295), hooksEnabled);
    }

    /**
     * Forces the old sender mode so that start checks apiKey with setApiKey instead of
     * validateKeys; no key or connection name is passed.
     */
    public static void startWithApiKey(Application application, String apiKey) {
        TrackerConfig.useNewSender = false;
        start(application, apiKey, null, null);
    }

    /**
     * Synchronized on the class, so concurrent starts run one at a time; a null application only
     * logs and returns, and a bad key throws IllegalArgumentException before any handler or hook
     * is installed.
     */
    public static synchronized void start(final Application application, String apiKey, final String key, final String connectionName){
        if (application == null) {
            LogHelper.logError(LookupStrings.decode(76 + -47, ""));
            return;
        }
        DebugConfig.application = application;
        if(TrackerConfig.useNewSender){
            validateKeys(key, connectionName);
            TrackerConfig.lastLocationName = connectionName;
        }else {
            setApiKey(apiKey);
        }
        TrackerConfig.lastSentTime = System.currentTimeMillis();
        logStartup();
        SessionTracker.setApplication(application);
        installUncaughtHandler();
        startAppStateTracking(application);
        bootstrap(application);
        // Skipped on repeat starts once hooks are in place or the user has opted out.
        if (!hooksInstalled) {
            installNetworkHooks();
        }
        // Created on the calling thread, so the heartbeat's timestamp and session id reflect the
        // start call, not the time the task runs.
        final Event heartbeat = Event.createHeartbeat();
        executorProvider.getExecutor().execute(new StartTask(application, key, connectionName, apiKey, heartbeat));
    }

    /**
     * The first call initializes TrackerConfig without keys, then queues the send; the event gets
     * a fresh session and is sent only if ThrottleStore says a send is due, otherwise nothing
     * happens.
     */
    public static synchronized void dispatchAsync(final Event event, final Application application) {
        if (application == null) {
            LogHelper.logError(LookupStrings.decode(106 + -59, ""));
            return;
        }
        if (!handlerInstalled) {
            handlerInstalled = true;
            TrackerConfig.init(application, null, null, null);
        }
        executorProvider.getExecutor().submit(new Runnable() {
            public void run() {
                if (ThrottleStore.isDue(application)) {
                    event.refreshSession();
                    event.sendWithContext(application, true);
                }
            }
        });
    }

    public static void sendAsync(Event event, Application application) {
                dispatchAsync(event, application);
    }

    public static Application getApplication() {
        return application;
    }

    public static MetricRegistry getNetworkHandler() {
        // Recreates the registry if the field has been set to null.
        if (networkHandler == null) {
            networkHandler = new MetricRegistry();
        }
        return networkHandler;
    }

    public static void setApiKey(String apiKey) {
        // The API key must be between 8 and 14 characters long
        if(apiKey == null ||(apiKey.length()<8 || apiKey.length()>14))
            throw new IllegalArgumentException(LookupStrings.decode(534 + -528, ""));
        // Reached only for keys of 8 to 14 characters, e.g. 10 characters; null, 7 or 15
        // characters throw before TrackerConfig changes.
        TrackerConfig.apiKey = apiKey;
    }

    public static void setAppVersion(String appVersion) {
        // Null and empty versions are ignored, keeping the previous value.
        if (appVersion != null && appVersion.length() > 0) {
            TrackerConfig.appVersion = appVersion;
        }
    }

    public static void setUserId(String userId) {
        // Only null is ignored; an empty id is stored.
        if (userId != null) {
            TrackerConfig.userId = userId;
        }
    }

    public static void addTag(String tag) {
        // Tags added before initialization are dropped.
        if(TrackerConfig.isInitialized()){
            if (tag != null) {
                TrackerConfig.cache.add(tag);
            }
        }
    }

    /**
     * Checks run in order, so the first failing rule picks the message; e.g. a null key fails
     * first even if connectionName is also null. Both values need at least 10 characters, and the
     * lowercased key must start with a fixed prefix.
     */
    public static void validateKeys(String key, String connectionName) {
        if(key == null)
            throw new IllegalArgumentException(LookupStrings.decode(534 + -530, ""));
        if(connectionName == null)
            throw new IllegalArgumentException(LookupStrings.decode(-54, ""));
        if(key.length()<10)
            throw new IllegalArgumentException(LookupStrings.decode(534 + -528, ""));
        if(connectionName.length()<10)
            throw new IllegalArgumentException(LookupStrings.decode(-26, ""));
        if(!key.toLowerCase().startsWith(LookupStrings.decode(19 + 780, "")))
            throw new IllegalArgumentException(LookupStrings.decode(1961, ""));
    }

    public static void installUncaughtHandler() {
        if (!uncaughtHandlerEnabled) {
            return;
        }
        LogHelper.logDebugIfEnabled(LookupStrings.decode(213, ""));
        // The current default handler, which may be null, is handed to the wrapper.
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Wrap the existing handler only once
        if (!(current instanceof ExceptionHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(current));
        }
    }

    public static void startAppStateTracking(Application application) {
        if (appLifecycleEnabled) {
            MemoryMonitor.register(application);
        }
    }

    /**
     * Hooks need hooksEnabled, no opt-out, a positive availability probe and the default flag;
     * when opted out, hooksInstalled is set true without installing anything, which stops later
     * attempts.
     */
    public static synchronized void installNetworkHooks() {
        if (hooksEnabled) {
            if (!isOptedOut()) {
                // Hooks are attempted at most once per process
                if (!hooksAttempted && Reporter.probeAvailability() && TrackerConfig.Defaults.defaultEnabled) {
                    LogHelper.logDebugIfEnabled(LookupStrings.decode(975, ""));
                    hooksAttempted = true;
                    try {
                        // The JVM allows this factory to be set only once and throws an Error
                        // otherwise; the catch absorbs that, and the socket factory is still
                        // tried.
                        URL.setURLStreamHandlerFactory(new MonitoredStreamHandlerFactory(getNetworkHandler()));
                    } catch (Throwable e) {
                        hooksInstalled = false;
                    }
                    try {
                        ProxySocketFactory socketFactory = new ProxySocketFactory(networkHandler);
                        // Also allowed only once per JVM; success here alone decides
                        // hooksInstalled, whatever happened with the URL factory.
                        Socket.setSocketImplFactory(socketFactory);
                        hooksInstalled = true;
                    } catch (Throwable e2) {
                        hooksInstalled = false;
                    }
                    if (hooksInstalled) {
                        LogHelper.logDebugIfEnabled(LookupStrings.decode(534 + -528, ""));
                    }
                }
            } else {
                hooksInstalled = true;
            }
        }
    }

    public static boolean isOptedOut() {
        Switchable handler = ReflectiveLoader.loadBridge();
        // With no bridge returned, the app counts as not opted out.
        if (handler == null) {
            return false;
        }
        boolean result = handler.isEnabled();
        if (result) {
            LogHelper.logDebugIfEnabled(LookupStrings.decode(1275, ""));
        }
        return result;
    }

    public static void sendEvent(String eventName, EventPriority event) {
        // Calls made before initialization, and null names, do nothing.
        if(TrackerConfig.isInitialized()){
            if (eventName == null) {
                return;
            }
            Event.createEvent(eventName, event, null).enqueueIfValid();
        }
    }

    public static void sendEventWithParam(String eventName, EventPriority event, String param, String paramValue) {
        if(TrackerConfig.isInitialized()){
            // Wraps the single pair in a map and delegates, so the same initialization and
            // null-name checks apply.
            HashMap<String, Object> map = new HashMap(1);
            map.put(param, paramValue);
            sendEventWithData(eventName, event, map);
        }
    }

    public static void sendEventWithData(String eventName, EventPriority event, HashMap<String, Object> params) {
        if(TrackerConfig.isInitialized()){
            if (eventName == null) {
                return;
            }
            Event.createEvent(eventName, event, params).enqueueIfValid();
        }
    }

    public static void sendException(HashMap<String, Object> params, Exception exception) {
        if(TrackerConfig.isInitialized()){
            // The full stack trace is written to a string and uploaded with both byte codes set to
            // 0.
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            exception.printStackTrace(pw);
            String stackTrace = sw.toString();
            new ExceptionReport((byte) 0, stackTrace, (byte) 0, params).upload();
        }
    }

    public static void flushReports() {
        if(TrackerConfig.isInitialized()){
            // Only schedules the send; it does not send on this thread.
            ReportStore.scheduleSendPending();
        }
    }
    public static void recordEvent(String name, HashMap<String, Object> parameters) {
        if(TrackerConfig.isInitialized()){
            if (name != null) {
                // Null names are skipped; parameters may be null.
                EventReport.send(name, parameters);
            }
        }
    }
}
