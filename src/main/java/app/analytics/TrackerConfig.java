/*
 * Holds process-wide tracker state in static fields: device, package, network and locale details,
 * the event queue and caches, and the Defaults settings that other classes read and SettingsStore
 * updates. init fills most of these from the Android context, and payloads and heartbeats read
 * fields such as carrier and enabled from here; isInitialized reports, with an error log, whether
 * init has finished. buildPayload and buildEventString produce the text each event appends after
 * its JSON. Until init runs, fields hold their decoded starting values.
 */
package app.analytics;

import app.media.ConfigException;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

import app.cache.LookupStrings;
import app.cache.ObfuscatedStrings;

public class TrackerConfig {

    public static final String[] blockedValues;

    static {
        try {
            // If decoding fails the class cannot load, because the ConfigException is rethrown as
            // a RuntimeException from the static initializer.
            blockedValues = new String[]{LookupStrings.decode(6,"")};
        } catch (ConfigException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Declared after blockedValues so the array is already filled; FilteredSet keeps only entries
     * longer than five characters, so a short decoded value leaves the set empty.
     */
    public static final FilteredSet blockedSet = new FilteredSet(blockedValues);

    /**
     * Starting values come from decoded lookup entries; init overwrites only those it collects, so
     * fields such as apiKey, userId and appVersion keep them.
     */
    public static String appId = LookupStrings.decode(-76,"");
    public static String deviceId = LookupStrings.decode(15,"");

    public static String filesDirPath = null;
    public static String appVersionName = LookupStrings.decode(5,"");
    public static String appVersionCode = LookupStrings.decode(5,"");
    public static String appPackageName = LookupStrings.decode(177,"");
    public static String carrier = LookupStrings.decode(1599,"");
    public static int connectionType = 0x32;
    public static String osVersion = LookupStrings.decode(-67,"");
    public static String deviceModel = LookupStrings.decode(48,"");
    public static String deviceManufacturer = null;
    public static String apiKey = LookupStrings.decode(76,"");
    public static boolean enabled = false;
    public static String countryCode = LookupStrings.decode(2295,"");
    public static String androidId = LookupStrings.decode(6,"");
    public static String timezone = LookupStrings.decode(-27,"");
    public static String installId = "";
    public static BoundedStringList cache = new BoundedStringList();
    public static ObjectMap objectStore = new ObjectMap();
    public static boolean offline = false;
    public static String pendingKey = "";
    public static int maxQueueSize = 500;
    public static long lastSentTime = 0;
    public static byte networkState = 2;
    public static String userId = LookupStrings.decode(12,"");
    public static String appVersion = LookupStrings.decode(3,"");
    /**
     * volatile so a queue replaced by init is seen by other threads; init sets it to null on its
     * first run and creates a new empty one further down.
     */
    public static volatile EventQueue taskQueue = new EventQueue();
    public static boolean isRooted = false;
    public static boolean isSending = false;
    /**
     * 300000 milliseconds is five minutes.
     */
    public static int intervalMillis = 300000;
    public static boolean isPaused = false;
    public static String connectionName = LookupStrings.decode(3,"");
    public static long lastEventTime = 0;
    public static boolean initialized = false;
    public static Location lastLocation;
    public static String lastLocationName;
    public static boolean useNewSender = false;

    public static final String buildEventString(byte type) {
        try {
            // The suffix is the app key from ActivityInfo; on ConfigException this returns null,
            // which a StringBuilder appends as the text null.
            return buildPayload(type, ActivityInfo.getAppKey());
        } catch (ConfigException ex) {
            return null;
        }
    }

    // Joins a fixed prefix, the message for the event type and the given suffix
    public static final String buildPayload(byte type, String suffix) {
        StringBuilder sb = new StringBuilder();
        String flag = "0";
        int parsed = Integer.parseInt("0");
        String pending = "0";
        int step = 0;
        String check;
        String label;
        int branch;
        int left;
        int right;
        // parsed is always 0, so left is 45 and right 60, and their sum, 105, picks the decoded
        // prefix below.
        if (parsed != 0) {
            check = "0";
            label = null;
            branch = 6;
            left = 0;
            right = 0;
        } else {
            left = 45;
            right = 60;
            branch = 9;
            label = "";
            check = "0";
        }
        if (branch != 0) {
            label = ObfuscatedStrings.decode(label, left + right);
            check = "0";
        } else {
            step = branch + 10;
        }
        // check stays "0", so the prefix is appended, label becomes the type name and step becomes
        // 6.
        if (Integer.parseInt(check) != 0) {
            step += 15;
            pending = check;
        } else {
            sb.append(label);
            label = EventNames.typeName(type);
            step += 6;
        }
        // With step at 6 the type name is appended and label is cleared, so the later append of
        // label adds nothing.
        if (step != 0) {
            sb.append(label);
            label = "";
        } else {
            flag = pending;
        }
        // flag stays "0", so the suffix always ends the result; for a heartbeat sent through
        // buildEventString the text is prefix, EventNames.typeName(2), then the app key.
        if (Integer.parseInt(flag) == 0) {
            sb.append(label);
            sb.append(suffix);
        }
        return sb.append("").toString();
    }

    // Collects device, package and locale details; settings are loaded only on the first call
    public static void init(Context context, String appId, String contentId, String reportId) {
        // Only the first call sets up the install id, log buffer, enabled flag, stored settings
        // and files directory; everything after that block is refreshed on every call.
        boolean wasInitialized = TrackerConfig.initialized;
        int step = 9;
        String check = "0";
        Object metadataValue = null;
        String flag = "0";
        if (!wasInitialized) {
            // The queue made by the static initializer is dropped here and replaced by a new empty
            // one near the end of this method.
            TrackerConfig.taskQueue = null;
            int setupBranch;
            String setupCheck;
            if (Integer.parseInt("0") != 0) {
                setupBranch = 14;
                setupCheck = "0";
            } else {
                TrackerConfig.installId = DeviceIdHelper.getOrCreateId(context);
                setupBranch = 9;
                setupCheck = "0";
            }
            if (setupBranch != 0) {
                new LogBuffer(appId, contentId, reportId);
                setupCheck = "0";
            }
            if (Integer.parseInt(setupCheck) == 0) {
                TrackerConfig.enabled = ActivityInfo.checkEnabled();
            }
            // loadSettings substitutes the current Defaults for missing preferences, so copying
            // its fields back leaves any never-stored value as it was.
            SettingsData storedSettings = SettingsStore.loadSettings(context);
            if (storedSettings!=null) {
                Integer value = storedSettings.level;
                if (Integer.parseInt("0") == 0) {
                    Defaults.defaultPriority = value;
                    value = storedSettings.batchSize;
                }
                Defaults.defaultBatchSize = value;
                Boolean enabledValue = storedSettings.enabled;
                Integer timeout;
                if (Integer.parseInt("0") != 0) {
                    timeout = null;
                } else {
                    Defaults.defaultEnabled = enabledValue;
                    timeout = storedSettings.timeout;
                }
                Defaults.defaultTimeout = timeout;
                Defaults.defaultKey = storedSettings.key;
                // A stored settings string that is not valid JSON is only printed, and the
                // previous defaultSettings stays.
                try {
                    Defaults.defaultSettings = new JSONObject(storedSettings.settingsJson);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // If the files directory cannot be resolved, filesDirPath stays null and the trace
            // prints only when DebugConfig.autoStart is set.
            try {
                TrackerConfig.filesDirPath = context.getFilesDir().getAbsolutePath();
            } catch (Exception ex) {
                if (DebugConfig.autoStart) {
                    ex.printStackTrace();
                }
            }
        }
        int branch = 15;
        int offset = 0;
        // Version name, version code as a string and package name come from this app's own
        // PackageInfo; if getPackageInfo fails, a decoded message is logged and all three fields
        // keep their earlier values.
        try {
            PackageManager manager = context.getPackageManager();
            int infoBranch;
            PackageInfo info;
            String infoCheck;
            if (Integer.parseInt("0") != 0) {
                infoBranch = 8;
                info = null;
                infoCheck = "0";
            } else {
                info = manager.getPackageInfo(context.getPackageName(), 0);
                infoCheck = "0";
                infoBranch = 15;
            }
            String versionName;
            if (infoBranch != 0) {
                versionName = info.versionName;
                infoCheck = "0";
            } else {
                versionName = null;
                info = null;
            }
            int versionCode;
            if (Integer.parseInt(infoCheck) != 0) {
                versionCode = 1;
            } else {
                TrackerConfig.appVersionName = versionName;
                versionCode = info.versionCode;
            }
            TrackerConfig.appVersionCode = String.valueOf(versionCode);
            TrackerConfig.appPackageName = info.packageName;
        } catch (Exception ex) {
            int messageId;
            String messageKey;
            if (Integer.parseInt("0") != 0) {
                messageId = 1;
                messageKey = null;
            } else {
                messageId = 10;
                messageKey = "";
            }
            LogHelper.logInfo(LookupStrings.decode(messageId, messageKey));
            if (DebugConfig.autoStart) {
                ex.printStackTrace();
            }
        }
        TrackerConfig.deviceModel = Build.MODEL;
        String release;
        String buildCheck;
        if (Integer.parseInt("0") != 0) {
            release = null;
            buildCheck = "0";
        } else {
            TrackerConfig.deviceManufacturer = Build.MANUFACTURER;
            release = Build.VERSION.RELEASE;
            step = 15;
            buildCheck = "0";
        }
        int left;
        int right;
        // step is 15 here, so osVersion takes the release string, and left minus right, -34 - 16 =
        // -50, selects the decoded value for connectionName.
        if (step != 0) {
            TrackerConfig.osVersion = release;
            left = -34;
            right = 16;
            step = 0;
            buildCheck = "0";
        } else {
            step += 11;
            left = 0;
            right = 0;
        }
        String value;
        if (Integer.parseInt(buildCheck) != 0) {
            step += 12;
            value = null;
        } else {
            value = LookupStrings.decode(left - right, "");
            step += 5;
            buildCheck = "0";
        }
        // connectionName receives that fixed decoded value, while the result of
        // ActivityInfo.getConnectionName goes into carrier, the field heartbeats report.
        if (step != 0) {
            TrackerConfig.connectionName = value;
            value = ActivityInfo.getConnectionName(context);
            buildCheck = "0";
        }
        int type;
        if (Integer.parseInt(buildCheck) != 0) {
            type = 1;
        } else {
            TrackerConfig.carrier = value;
            type = ActivityInfo.getConnectionType(context);
        }
        TrackerConfig.connectionType = type;
        TrackerConfig.isRooted = ActivityInfo.isRooted();
        // The cache, object store and task queue are created only when null, so repeat calls keep
        // their contents.
        if (TrackerConfig.cache==null) {
            TrackerConfig.cache = new BoundedStringList();
        }
        if (TrackerConfig.objectStore==null) {
            TrackerConfig.objectStore =new ObjectMap();
        }
        if (TrackerConfig.taskQueue==null) {
            TrackerConfig.taskQueue = new EventQueue();
        }
        TrackerConfig.networkState = ActivityInfo.getNetworkState(context);
        String country = Locale.getDefault().getCountry();
        TrackerConfig.countryCode = country;
        // An empty locale country, as with a language-only default locale such as plain English,
        // falls back to a decoded value.
        if (country==null || country.length()==0) {
            TrackerConfig.countryCode = LookupStrings.decode(-69,"");
        }
        String deviceValue = ActivityInfo.getAndroidId(context);
        if (Integer.parseInt("0") != 0) {
            check = "0";
            branch = 6;
        } else {
            TrackerConfig.androidId = deviceValue;
            deviceValue = ActivityInfo.getTimezone(context);
        }
        HashMap<String, String> hashMap;
        // branch stays 15, so the timezone is stored and the metadata map from ActivityInfo is
        // read; offset then becomes 7.
        if (branch != 0) {
            TrackerConfig.timezone = deviceValue;
            hashMap = ActivityInfo.getMetadata(context);
        } else {
            offset = branch + 6;
            flag = check;
            hashMap = null;
        }
        if (Integer.parseInt(flag) != 0) {
            offset += 6;
            hashMap = null;
        } else {
            metadataValue = hashMap.get(LookupStrings.decode(118,""));
            offset += 7;
        }
        // appId and deviceId come from two entries of that map; a missing entry sets the field to
        // null.
        if (offset != 0) {
            TrackerConfig.appId = (String) metadataValue;
            metadataValue = hashMap.get(LookupStrings.decode(1219,""));
        }
        TrackerConfig.deviceId = (String) metadataValue;
        // Set last, so a call that throws earlier leaves initialized false, and the first-call
        // block runs again on the next call.
        TrackerConfig.initialized = true;
    }

    public static boolean isInitialized() {
        // Returns the flag either way, logging an error first when init has not finished.
        if (!TrackerConfig.initialized) {
            LogHelper.logError(ObfuscatedStrings.decode("",2907));
            return TrackerConfig.initialized;
        } else {
            return TrackerConfig.initialized;
        }
    }

    /**
     * Settings in effect at runtime: the static block sets starting values, init copies stored
     * ones over them, and SettingsStore.saveSettings replaces them with accepted server values.
     */
    public static class Defaults {
        public static Integer defaultPriority;
        public static Integer defaultBatchSize;
        public static Boolean defaultEnabled;
        public static Integer defaultTimeout;
        public static JSONObject defaultSettings;
        public static String defaultKey;

        static {
            // A ConfigException ends the block where it occurs and is ignored, leaving that field
            // and every field after it null.
            try {
                // Priority and batch size both start from the DEFAULT_PRIORITY mapping, so a
                // default-priority event is not below the batch-size threshold in
                // Event.enqueueIfValid and gets queued.
                defaultPriority = ActivityInfo.getPriority(EventPriority.DEFAULT_PRIORITY);
                defaultBatchSize = ActivityInfo.getPriority(EventPriority.DEFAULT_PRIORITY);
                defaultEnabled = true;
                defaultTimeout = 60;
                defaultSettings = new JSONObject();
                defaultKey = ObfuscatedStrings.decode("",41);
            } catch (ConfigException ex) {
            }
        }
    }

}
