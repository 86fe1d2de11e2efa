package app.analytics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Stand-in for the reporting SDK's exception report (vendor code, not in the tree): the event data with the stack,
 * whether the app crashed, and the breadcrumbs left so far. It is stored first, then sent.
 */
public final class ExceptionReport extends BaseEvent {

    public final String stack;
    public final byte crashed;

    public ExceptionReport(byte type, String stack, byte crashed, HashMap<String, Object> params) {
        super(type, params);
        this.stack = stack;
        this.crashed = crashed;
    }

    @Override
    public String toPayload() {
        JSONObject jo = toJson();
        try {
            jo.put("stacktrace", stack);
            jo.put("crashed", crashed != 0);
            jo.put("breadcrumbs", new JSONArray(TrackerConfig.cache.snapshot()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString() + TrackerConfig.buildEventString(type);
    }

    public void upload() {
        ReportStore.appendLog(toPayload());
        ReportStore.scheduleSendPending();
    }
}
