/*
 * Routes crash and event reporting to DebugConfig through one shared instance. init may set an app
 * version, picked by matching a decoded string against three candidates, and then starts the SDK
 * with a key only when that key is not blank. The logging methods send an exception or an event
 * and add a tag. logMessage and the one-argument logException hand off to the fuller overloads and
 * drop any ReportError they raise.
 */
package app.report;

import android.app.Application;

import app.cache.LookupStrings;
import app.cache.ObfuscatedStrings;

import app.analytics.DebugConfig;
import app.analytics.EventPriority;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.HashMap;

public final class CrashReporter {
    public static final CrashReporter instance;

    static {
        CrashReporter created = null;
        try {
            created = new CrashReporter();
            new HashMap();
        } catch (ReportError unused) {
        }
        // If the constructor throws ReportError, the catch leaves created null, so instance is
        // null.
        instance = created;
    }

    public final void init(Application application) {
        // Kotlin's check throws when application is null; the decoded text only serves as the
        // parameter name in that error.
        Intrinsics.checkParameterIsNotNull(application, ObfuscatedStrings.decode("", -63));
        int parseInt = Integer.parseInt("0");
        // Integer.parseInt("0") is 0, so the condition is false and the second decode call always
        // supplies the value; the same holds at the later parseInt checks.
        String decode = parseInt != 0 ? ObfuscatedStrings.decode(null, 0) : ObfuscatedStrings.decode("", 9 * 43);
        // Pass DebugConfig.setAppVersion the value that belongs to the matched decoded string
        int hashCode = decode.hashCode();
        // The hash code narrows the candidates and equals confirms the match, as a string switch
        // does; when no equals check succeeds, setAppVersion is not called at all.
        if (hashCode != -1539719193) {
            if (hashCode != 242207216) {
                if (hashCode == 1443054875 && decode.equals(ObfuscatedStrings.decode("", -77))) {
                    decode = ObfuscatedStrings.decode("", 60);
                    DebugConfig.setAppVersion(decode);
                }
            } else if (decode.equals(ObfuscatedStrings.decode("", 1887))) {
                decode = ObfuscatedStrings.decode("", 3);
                DebugConfig.setAppVersion(decode);
            }
        } else if (decode.equals(ObfuscatedStrings.decode("", 176))) {
            decode = ObfuscatedStrings.decode("", 27);
            DebugConfig.setAppVersion(decode);
        }
        String initArgument = Integer.parseInt("0") != 0 ? "" : ObfuscatedStrings.decode("", -20);
        // StringsKt.isBlank also counts a whitespace-only key as blank, so such a key skips
        // startWithApiKey too.
        if (!StringsKt.isBlank(initArgument)) {
            // A key the reporting SDK refuses leaves reporting off, as no key does: the key comes from the hidden
            // string table, whose stand-in yields a placeholder that is no valid key.
            try {
                DebugConfig.startWithApiKey(application, initArgument);
            } catch (IllegalArgumentException refused) {
            }
        }
    }

    public final void logException(Exception exc) {
        try {
            Intrinsics.checkParameterIsNotNull(exc, LookupStrings.decode(1173, ""));
            // Hands off with a null map, so the exception is sent with no extra data.
            logException(exc, null);
        } catch (ReportError unused) {
        }
    }


    public final void logException(Exception e, HashMap<String, Object> hashMap) {
        Intrinsics.checkParameterIsNotNull(e, ObfuscatedStrings.decode("", 88));
        // The tag is a fixed decoded string, not text taken from the exception.
        String message = Integer.parseInt("0") != 0 ? ObfuscatedStrings.decode(null, 0) : ObfuscatedStrings.decode("", 20 + 57);
        // Here the tag is added before the exception is sent, while logEvent sends first and tags
        // afterwards.
        DebugConfig.addTag(message);
        DebugConfig.sendException(hashMap, e);
    }


    public final void logMessage(String message) {
        try {
            Intrinsics.checkParameterIsNotNull(message, LookupStrings.decode(4, ""));
            // Messages logged this way always carry INFO priority and no data map.
            logEvent(message, EventPriority.INFO, null);
        } catch (ReportError unused) {
        }
    }


    public final void logEvent(String message, EventPriority priority, HashMap<String, Object> map) {
        Intrinsics.checkParameterIsNotNull(message, LookupStrings.decode(45, ""));
        if (Integer.parseInt("0") == 0) {
            // parseInt("0") equals 0, so the priority null check always runs.
            Intrinsics.checkParameterIsNotNull(priority, LookupStrings.decode(85, ""));
        }
        DebugConfig.sendEventWithData(message, priority, map);
        DebugConfig.addTag(message);
    }


    public final void setUserData(String message, String key, String value) {
        Intrinsics.checkParameterIsNotNull(message, LookupStrings.decode(2109, ""));
        // With a null value the event carries no parameter and key is ignored; both paths use
        // ERROR priority and tag the message afterwards.
        if (value == null) {
            DebugConfig.sendEvent(message, EventPriority.ERROR);
        } else {
            DebugConfig.sendEventWithParam(message, EventPriority.ERROR, key, value);
        }
        DebugConfig.addTag(message);
    }
}
