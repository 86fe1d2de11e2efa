/*
 * In-memory cache, shared through a lazily created instance, that stores values in two levels: an
 * LruCache keyed by the service class's canonical name, holding per-class LinkedHashMaps from URL
 * to value.
 */
package app.network.async;

import android.support.v4.util.LruCache;

import java.util.LinkedHashMap;

public final class MemoryCache implements CacheStore {
    /**
     * LruCache counts each entry as size one by default, so a limit of Integer.MAX_VALUE means
     * classes are practically never evicted.
     */
    public final LruCache cache = new LruCache<>(Integer.MAX_VALUE);
    public static MemoryCache instance;

    public static MemoryCache getInstance() {
        if (instance == null)
            instance = new MemoryCache();
        return instance;
    }

    @Override
    public Object getCached(Class serviceClass, String url) {
        LinkedHashMap serviceEntry = (LinkedHashMap) cache.get(serviceClass.getCanonicalName());
        if (serviceEntry != null && serviceEntry.containsKey(url)) {
            return serviceEntry.get(url);
        }
        // A miss on class or URL returns null, which looks the same as a stored null.
        return null;
    }

    @Override
    public void putCached(Class serviceClass, String url, Object value, boolean clearFirst) {
        LinkedHashMap serviceEntryMap = (LinkedHashMap) cache.get(serviceClass.getCanonicalName());
        if (serviceEntryMap == null) {
            serviceEntryMap = new LinkedHashMap();
            cache.put(serviceClass.getCanonicalName(), serviceEntryMap);
        }
        serviceEntryMap = (LinkedHashMap) cache.get(serviceClass.getCanonicalName());

        // With clearFirst, earlier URLs for this class are dropped, so storing c over a map
        // holding a and b leaves only c.
        if (clearFirst) {
            serviceEntryMap.clear();
        }

        serviceEntryMap.put(url, value);
    }
}
