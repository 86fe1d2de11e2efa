package app.network.async;

/**
 * Contract for a cache that stores and retrieves objects by class and key.
 */
public interface CacheStore {

    /**
     * @param clazz the class type
     * @param key reference
     * @param <T> stored reference type
     * @return the cached object.
     */
    <T> T getCached(Class<T> clazz, String key);

    /**
     * @param clazz the class type
     * @param key reference
     * @param object The object to be cached.
     * @param clearFirst whether the objects cached for the class are dropped first.
     * @param <T> the type of object cached.
     */
    <T> void putCached(Class<T> clazz, String key, T object, boolean clearFirst);
}
