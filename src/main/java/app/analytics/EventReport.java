/*
 * An event record that stores a token and optional numbers as strings and links each event to the
 * one before it through two static fields. The constructor moves TrackerConfig.connectionName into
 * previousToken and then puts its own token there, and it computes elapsed from
 * TrackerConfig.lastEventTime before setting that field to now. Because of this, the order in
 * which events are constructed sets the chain. toPayload adds these fields to the base toJson
 * result and appends the type-8 event string. submit passes that payload to ReportStore.appendLog.
 */
package app.analytics;

import java.util.HashMap;

import app.cache.LookupStrings;
import app.cache.ObfuscatedStrings;
import org.json.JSONException;
import org.json.JSONObject;

public class EventReport extends BaseEvent {

    public String token;
    public String previousToken;
    public String label;
    public String code;
    public String sequence;
    public String count;
    public String level;
    public String elapsed;

    public EventReport(byte eventTypeByte, String token, Integer code, Integer sequence, Integer count, String level, Integer levelAsInteger, HashMap<String, Object> params) {
        super(eventTypeByte, params);
        this.token = LookupStrings.decode(-4, "");
        this.previousToken = LookupStrings.decode(50, "");
        this.label = LookupStrings.decode(5, "");
        this.code = LookupStrings.decode(4, "");
        this.sequence = LookupStrings.decode(4, "");
        this.count = LookupStrings.decode(4, "");
        this.level = LookupStrings.decode(-40, "");
        this.elapsed = LookupStrings.decode(121, "");
        this.token = token;
        // Reads the token of the previously constructed event, then stores this event's token for
        // the next one.
        this.previousToken = TrackerConfig.connectionName;
        TrackerConfig.connectionName = token;
        this.code = code == null ? LookupStrings.decode(68, "") : String.valueOf(code);
        this.sequence = sequence == null ? LookupStrings.decode(493, "") : String.valueOf(sequence);
        this.count = count == null ? LookupStrings.decode(5, "") : String.valueOf(count);
        // The label comes from the level string, and a null or empty string falls back to a
        // decoded default. levelAsInteger separately fills the level field.
        this.label = level == null || level.length() == 0 ? LookupStrings.decode(903, "") : String.valueOf(level);
        this.level = levelAsInteger == null ? LookupStrings.decode(37, "") : String.valueOf(levelAsInteger);
        long now = System.currentTimeMillis();
        // A zero lastEventTime means no event has been built yet, so elapsed gets a fixed decoded
        // value. Otherwise, with a previous time of 1000 and now 1250, elapsed is "250".
        if (TrackerConfig.lastEventTime == 0) {
            this.elapsed = LookupStrings.decode(5, "");
        } else {
            this.elapsed = String.valueOf(now - TrackerConfig.lastEventTime);
        }
        TrackerConfig.lastEventTime = now;
    }

    /**
     * synchronized on the class, so concurrent send calls cannot interleave their reads and
     * updates of connectionName and lastEventTime. Only the event name and params are given; every
     * other constructor argument is null, so the decoded defaults are used.
     */
    public static final synchronized void send(String eventName, HashMap<String, Object> params) {
        try {
            // A StateException here is caught and ignored, so the event is dropped and the caller
            // is not told.
            new EventReport((byte) 8, eventName, null, null, null, null, null, params).submit();
        } catch (StateException e) {
        }
    }

    public void submit() {
        try {
            ReportStore.appendLog(toPayload());
        } catch (StateException e) {
        }
    }

    public String toPayload() {
        JSONObject json = this.toJson();
        try {
            // A null token leaves only the base fields from toJson in the payload.
            if (this.token != null) {
                json.put(ObfuscatedStrings.decode("", 825), this.token);
                if (Integer.parseInt("0") == 0) {
                    json.put(ObfuscatedStrings.decode("", -11), this.previousToken);
                }
                json.put(ObfuscatedStrings.decode("", 6), this.code);
                json.put(ObfuscatedStrings.decode("", 3), this.sequence);
                json.put(ObfuscatedStrings.decode("", 315), this.count);
                json.put(ObfuscatedStrings.decode("", 142), this.label);
                json.put(ObfuscatedStrings.decode("", 39), this.level);
                json.put(ObfuscatedStrings.decode("", 6), this.elapsed);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder builder = new StringBuilder();
        if (Integer.parseInt("0") == 0) {
            builder.append(json.toString());
        }
        // The type-8 event string is appended after the JSON text, not placed inside it.
        builder.append(TrackerConfig.buildEventString((byte) 8));
        return builder.toString();
    }
}
