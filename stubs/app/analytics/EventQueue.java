package app.analytics;

import org.json.JSONArray;

/** Stand-in for the reporting SDK's list of open transactions (vendor code); nothing in the app opens one. */
public class EventQueue {

    public Object toJson() {
        return new JSONArray();
    }
}
