/*
 * Concurrent map from string keys to any value, used for TrackerConfig.objectStore.
 */
package app.analytics;

import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings("serial")
public class ObjectMap extends ConcurrentHashMap<String, Object> {

    public ObjectMap() {
        super();
    }

}
