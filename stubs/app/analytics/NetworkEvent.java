package app.analytics;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/** Stand-in for the reporting SDK's network-call event (vendor code, not in the tree); it is queued like an event. */
public final class NetworkEvent extends BaseEvent {

    public static final byte TYPE = 4;

    public final JSONObject call = new JSONObject();

    public NetworkEvent(HashMap<String, Object> properties) {
        super(TYPE, properties);
    }

    public static void report(String name, long start, long end, String detail, int event, String success, String size,
                              String source, HashMap<String, Object> properties) {
        NetworkEvent e = new NetworkEvent(properties);
        try {
            e.call.put("url", name).put("start", start).put("duration", end - start).put("detail", detail)
                    .put("event", event).put("status", success).put("size", size).put("source", source);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        EventStore.add(e.toPayload());
    }

    @Override
    public String toPayload() {
        JSONObject jo = toJson();
        try {
            jo.put("call", call);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString() + TrackerConfig.buildEventString(type);
    }
}
