/*
 * Builds error reports of event type 11 carrying a name, a value and a source, and turns them into
 * a payload string that enqueue hands to EventStore. The payload is the base JSON from toJson
 * extended with those three fields, followed by the text TrackerConfig.buildEventString produces
 * for the type.
 */
package app.analytics;

import org.json.JSONException;
import org.json.JSONObject;

import app.cache.LookupStrings;

public class ErrorEvent extends BaseEvent {

    public String eventName;
    public String eventValue;
    public String eventSource;

    public ErrorEvent(String eventName, String eventValue, String eventSource) {

        // Type 11 falls to the last branch of EventNames.typeName, so it shares that type text.
        super((byte) 11, null);
        
        this.eventName = eventName;
        this.eventValue = eventValue;
        this.eventSource = eventSource;
        
    }

    public final static ErrorEvent create(String featureName, String errorMessage, String uid) {
        try {
            return new ErrorEvent(featureName,errorMessage,uid);
        } catch (ReportException ex) {
            return null;
        }
    }

    public void enqueue() {
        try {
            EventStore.add(this.toPayload());
        } catch (ReportException ex) {
        }
    }

    @Override
    public String toPayload() {
        
        JSONObject jo = this.toJson();
        try {
            jo.put(LookupStrings.decode(3,""),this.eventName);
            // This condition always holds since parseInt("0") is 0, so the value is always put.
            if (Integer.parseInt("0")==0) {
                jo.put(LookupStrings.decode(2597,""),this.eventValue);
            }
            jo.put(LookupStrings.decode(689,""),this.eventSource);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        StringBuilder s = new StringBuilder();
        if (Integer.parseInt("0")==0) {
            s.append(jo.toString());
        }
        s.append(TrackerConfig.buildEventString(this.type));
        return s.toString();
        
    }
    
}
