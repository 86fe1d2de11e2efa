/*
 * Models tracker events of three kinds, told apart by type: 1 for named events with a priority, 2
 * for heartbeats and 3 for session starts. Factories build them and return null on EventException.
 * Callers then queue the payload in EventStore, send it asynchronously or, for heartbeats, send it
 * synchronously and store any settings the response carries. toPayload adds the event's own fields
 * to the base JSON and appends a type-specific suffix from TrackerConfig.
 */
package app.analytics;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.TrackerConfig.Defaults;
import app.cache.LookupStrings;
import app.cache.ObfuscatedStrings;

public class Event extends BaseEvent {

    public String label = "";
    
    public Long startTime = null;
    public Integer priority = null;
    public long elapsed = -1;

    public final static Event startSession(Context context, Long time, String sessionKey) {
        try {
            Event er = new Event((byte) 3,null,null,null,time,sessionKey);
            // elapsed is the gap between this event's timestamp and the last run recorded by
            // ThrottleStore; toPayload writes it only when it is not -1.
            er.elapsed = (er.timestamp - ThrottleStore.getLastRun(context));
            return er;
        } catch (EventException ex) {
            return null;
        }
    }

    public final static Event createEvent(String eventName, EventPriority ec, HashMap<String, Object> params) {
        try {
            // The priority is mapped from EventPriority by ActivityInfo; enqueueIfValid later
            // compares it with the batch-size default.
            return new Event((byte) 1,eventName,Integer.valueOf(ActivityInfo.getPriority(ec)),params,null);
        } catch (EventException ex) {
            return null;
        }
    }

    public Event(byte type, String label, Integer priority, HashMap<String, Object> params, Long time) {
        this(type,label,priority,params,time,null);
    }

    public Event(byte type, String label, Integer priority, HashMap<String, Object> params, Long time, String sessionKey) {
        super(type,params,sessionKey);
        this.label = label;
        this.priority = priority;
        // the start time is kept only for session events
        if (type==3) {
            this.startTime = time;
        }
    }

    public final static Event createHeartbeat() {
        try {
            return new Event((byte) 2,null,null,null,null);
        } catch (EventException ex) {
            return null;
        }
    }

    // Heartbeats are sent synchronously and their response may carry new settings
    public void sendWithContext(Context context, boolean disableNotifications) {
        if (type==2) {
            LogRecord lr;
            if (TrackerConfig.useNewSender) {
                // The new sender takes its log from LogBuffer.getLog; the other path builds it
                // from LogBuffer.buildLog, a decoded separator and the current default key.
                lr = ReportSender.sendReport(LogBuffer.getLog(),this.toPayload(),disableNotifications);
            } else {
                StringBuilder sb = new StringBuilder();
                int parsed = Integer.parseInt("0");
                String fallback = null;
                if (parsed != 0) {
                    sb = null;
                } else {
                    sb.append(LogBuffer.buildLog(0,1));
                }
                sb.append(ObfuscatedStrings.decode("",247));
                int branch;
                if (Integer.parseInt("0") != 0) {
                    branch = 9;
                } else {
                    sb.append(Defaults.defaultKey);
                    branch = 7;
                }
                // branch is always 7 here because parseInt("0") is 0, so the built string is sent
                // and fallback is never used.
                lr = ReportSender.sendReport(branch != 0 ? sb.toString() : fallback,this.toPayload(),disableNotifications);
            }
            // The response label is parsed as settings; a null result, from an empty or
            // unparseable response, leaves stored settings unchanged.
            SettingsData sd = SettingsStore.parseSettings(lr.getLabel());
            if (sd!=null) {
                SettingsStore.saveSettings(context, sd);
            }
        } else {
            ReportSender.sendReportAsync(this.toPayload(),disableNotifications);
        }
    }

    public void sendQuietly(boolean disableNotifications) {
        try {
            ReportSender.sendReportAsync(this.toPayload(),disableNotifications);
        } catch (EventException ex) {
        }
    }

    // Events below the configured batch size priority are only logged
    public void enqueueIfValid() {
        try {
            // A null priority is always queued; with a batch-size default of 3, for example,
            // priority 2 is only logged while priority 3 is queued.
            if (this.priority!=null && this.priority<Defaults.defaultBatchSize) {
                LogHelper.logDebugIfEnabled(LookupStrings.decode(-5,""));
            } else {
                EventStore.add(this.toPayload());
            }
        } catch (EventException ex) {
        }
    }
    
    @Override
    public String toPayload() {
        JSONObject jo = this.toJson();
        try {   
            if (elapsed!=-1) {
                // Gaps above 10^12 are replaced by 1, so a difference of 1,700,000,000,000 is sent
                // as 1.
                if (elapsed>1000000000000L) {
                    elapsed=1;
                }
                jo.put(LookupStrings.decode(3,""),elapsed);
            }
            if (this.label!=null) {
                jo.put(LookupStrings.decode(3,""),this.label);
            }
            if (this.priority!=null) {
                jo.put(LookupStrings.decode(1475,""),this.priority);
            }
            // Heartbeats also carry the enabled flag and the carrier string gathered by
            // TrackerConfig.init.
            if (this.type==2) {
                jo.put(LookupStrings.decode(153,""),TrackerConfig.enabled);
                jo.put(LookupStrings.decode(507,""),TrackerConfig.carrier);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        StringBuilder s;
        String p;
        // Session starts that have a start time use that time as the suffix in place of the app
        // key that buildEventString would add.
        if (this.type==3 && this.startTime!=null) {
            s = new StringBuilder();
            int branch;
            if (Integer.parseInt("0") != 0) {
                branch = 11;
            } else {
                s.append(jo.toString());
                branch = 9;
            }
            byte eventType;
            Event source;
            // branch is 9 here, so source is this event and its startTime becomes the suffix.
            if (branch != 0) {
                eventType = this.type;
                source = this;
            } else {
                eventType = 0;
                source = null;
            }
            p = TrackerConfig.buildPayload(eventType, String.valueOf(source.startTime));
        } else {
            s = new StringBuilder();
            if (Integer.parseInt("0") == 0) {
                s.append(jo.toString());
            }
            p = TrackerConfig.buildEventString(this.type);
        }
        return s.append(p).toString();
    }

}
