/*
 * Holds the fields common to every analytics event and turns them into a JSON object for sending,
 * together with process-wide device and app settings read from TrackerConfig. A static session id
 * is shared by all events, and each event copies it into reportSessionId when built unless a
 * non-empty id is passed in. toJson merges the global tags and the event's own extra data into one
 * nested object, then addLocation appends the last known location. Subclasses supply toPayload.
 */
package app.analytics;

import android.location.Location;
import android.text.TextUtils;

import app.cache.LookupStrings;
import app.cache.ObfuscatedStrings;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseEvent {
    /**
     * Shared by every event in the process; volatile so that threads reading it outside the lock
     * see the latest id written by refreshSessionId.
     */
    public static volatile String sessionId = ActivityInfo.createSessionId();
    /**
     * True until the first refreshSessionId call, so that call keeps the id made at class load
     * instead of replacing it.
     */
    public static volatile Boolean firstSession = true;
    /**
     * The id this event reports; it can lag behind the shared sessionId until refreshSession is
     * called.
     */
    public String reportSessionId;
    public Long timestamp;
    public byte type;
    public HashMap<String, Object> extraData;
    public Long appStartTime;

    public BaseEvent(byte type, HashMap<String, Object> extraData) {
        this(type, extraData, null);
    }

    public BaseEvent(byte type, HashMap<String, Object> extraData, String sessionId) {
        // Null and empty ids both fall back to the shared id, so passing "" behaves like the
        // two-argument constructor.
        this.reportSessionId = TextUtils.isEmpty(sessionId) ? getSessionId() : sessionId;
        this.timestamp = System.currentTimeMillis();
        this.type = type;
        this.extraData = extraData;
        this.appStartTime = ActivityInfo.getStartTime();
    }

    /**
     * Reads under the class lock that refreshSessionId also takes, so a read is ordered with any
     * refresh.
     */
    public static synchronized String getSessionId() {
        String str;
        synchronized (BaseEvent.class) {
            str = sessionId;
        }
        return str;
    }

    /**
     * Example: the first call only clears firstSession, the second call creates a new id, and each
     * later call creates another.
     */
    public static synchronized void refreshSessionId() {
        synchronized (BaseEvent.class) {
            // The first call keeps the session id created at class load
            if (!firstSession) {
                sessionId = ActivityInfo.createSessionId();
            } else {
                firstSession = false;
            }
        }
    }

    /**
     * Builds a new object on each call, so it sends the TrackerConfig values current at call time,
     * not those at construction; a JSONException stops filling at the failing key but still
     * returns the keys added so far.
     */
    public synchronized JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put(ObfuscatedStrings.decode("", 687 + -482), ObfuscatedStrings.decode("", 203));
            obj.put(ObfuscatedStrings.decode("", 626 + -482), TrackerConfig.apiKey);
            obj.put(ObfuscatedStrings.decode("", 152 + -114), ObfuscatedStrings.decode("", 137 + -57));
            // Manufacturer and model are joined by a space, or the model is used alone when the
            // manufacturer is null; e.g. "Foo" and "Bar" give "Foo Bar".
            obj.put(ObfuscatedStrings.decode("", 99 + 8), (TrackerConfig.deviceManufacturer != null ? new StringBuilder().append(TrackerConfig.deviceManufacturer).append(" ").toString() : "") + TrackerConfig.deviceModel);
            obj.put(ObfuscatedStrings.decode("", 1027 + -1022), TrackerConfig.osVersion);
            obj.put(ObfuscatedStrings.decode("", 871 + -865), TrackerConfig.countryCode);
            obj.put(ObfuscatedStrings.decode("", 189 + 19), TrackerConfig.installId);
            obj.put(ObfuscatedStrings.decode("", 46 + -43), TrackerConfig.userId);
            obj.put(ObfuscatedStrings.decode("", 1137 + -1200), TrackerConfig.appVersion);
            obj.put(ObfuscatedStrings.decode("", 1281 + -1365), TrackerConfig.connectionType);
            obj.put(ObfuscatedStrings.decode("", 895 + -960), TrackerConfig.androidId);
            obj.put(ObfuscatedStrings.decode("", 1095 + 606), ObfuscatedStrings.decode("", 260 + -257));
            obj.put(ObfuscatedStrings.decode("", 1003 + 428), TrackerConfig.appVersionCode);
            obj.put(ObfuscatedStrings.decode("", 1190 + -1154), TrackerConfig.appVersionName);
            obj.put(ObfuscatedStrings.decode("", 3), TrackerConfig.appPackageName);
            obj.put(ObfuscatedStrings.decode("", 1006 + -1021), TrackerConfig.appId);
            obj.put(ObfuscatedStrings.decode("", 746 + -5), TrackerConfig.deviceId);
            obj.put(ObfuscatedStrings.decode("", 1 + 4), TrackerConfig.networkState);
            obj.put(ObfuscatedStrings.decode("", 1), TrackerConfig.isRooted);

            obj.put(ObfuscatedStrings.decode("", 472 + 747), appStartTime);

            obj.put(ObfuscatedStrings.decode("", 76 + 33), this.reportSessionId);
            // Global tags go in first and extra data second, so an extra-data key equal to a tag
            // key overwrites the tag's value.
            JSONObject inner = new JSONObject();
            ConcurrentHashMap<?, ?> globalTags = TrackerConfig.objectStore;
            if (globalTags != null && !globalTags.isEmpty()) {
                // Keys are cast to String, so the store must hold only String keys.
                for (Map.Entry<?, ?> entry : globalTags.entrySet()) {
                    // A null value is replaced by a fixed string because JSONObject.put with a
                    // null value removes the key instead of storing it.
                    if (entry.getValue() == null) {
                        inner.put((String) entry.getKey(), ObfuscatedStrings.decode("", 196 + -80));
                    } else {
                        inner.put((String) entry.getKey(), entry.getValue());
                    }
                }
            }
            if (!(this.extraData == null || this.extraData.isEmpty())) {
                for (Map.Entry<String, Object> extra : this.extraData.entrySet()) {
                    if (extra.getValue() == null) {
                        inner.put(extra.getKey(), ObfuscatedStrings.decode("", 1119 + -1113));
                    } else {
                        inner.put(extra.getKey(), extra.getValue());
                    }
                }
            }
            obj.put(ObfuscatedStrings.decode("", 39), inner);
            // The queue snapshot is added only when a queue exists; otherwise the key is absent.
            if (TrackerConfig.taskQueue != null) {
                obj.put(ObfuscatedStrings.decode("", 269 + -240), TrackerConfig.taskQueue.toJson());
            }
            // Runs inside the try, so an earlier JSONException skips the location.
            addLocation(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public void addLocation(JSONObject obj) {
        JSONObject location = new JSONObject();
        // Placeholder values are sent when no location is known
        String longitude = LookupStrings.decode(31, "");
        String latitude = LookupStrings.decode(1029, "");
        String time = LookupStrings.decode(-17, "");
        // Read once into a local so that the null check and the getters use the same object even
        // if the field changes.
        Location lastLocation = TrackerConfig.lastLocation;
        // With a known fix, e.g. longitude 2.35 and time 1000, the values become "2.35" and
        // "1000".
        if (lastLocation != null) {
            longitude = Double.toString(lastLocation.getLongitude());
            latitude = Double.toString(lastLocation.getLatitude());
            time = Long.toString(lastLocation.getTime());
        }
        try {
            location.put(LookupStrings.decode(-69, ""), longitude);
            location.put(LookupStrings.decode(611, ""), latitude);
            location.put(LookupStrings.decode(164 + -60, ""), time);
            // The location object is attached only after all three inner puts succeed.
            obj.put(LookupStrings.decode(1668 + 1239, ""), location);
        } catch (JSONException exec) {
            exec.printStackTrace();
        }
    }

    /**
     * Implemented by subclasses to produce the text that is sent.
     */
    public abstract String toPayload();

    /**
     * Advances the shared session (the first call in the process keeps the class-load id) and then
     * copies it, so this event reports the id current at send time rather than at construction.
     */
    public synchronized void refreshSession() {
        refreshSessionId();
        this.reportSessionId = getSessionId();
    }
}
