/*
 * Wraps a DeviceSettings backend, supplied by Guice injection, behind methods that never pass
 * SecureStoreException on to callers. Reads turn a failure into null, writes that report success
 * turn it into false, and the void methods drop it. The static block fills deviceIdKey once, and
 * DeviceIdHelper uses it as the key for the generated id.
 */
package app.device.settings;

import android.content.Context;

import com.google.inject.Inject;

import app.cache.LookupStrings;

public class DeviceIdStore {

    /**
     * Key used for storing the auto generated device id
     */
    public static String deviceIdKey;

    public DeviceSettings backend;

    @Inject
    public DeviceIdStore(DeviceSettings backend) {
        this.backend = backend;
    }

    public void init(Context context) {
        try {
            backend.init(context);
        } catch (SecureStoreException e) {}
    }

    public void storeDeviceInfo(String key, String value) {
        try {
            backend.storeDeviceInfo(key, value);
        } catch (SecureStoreException ignored) {}
    }

    public void set(String key, String value) {
        try {
            backend.putValue(key, value);
        } catch (SecureStoreException ignored) {}
    }

    public String get(String key) {
        try {
            return backend.getValue(key);
        } catch (SecureStoreException ignored) {}

        return null;
    }

    /** A flag stored with set(key, "true"/"false"), or the default when none is stored. */
    public boolean getBoolean(String key, boolean defaultValue) {
        // Boolean.parseBoolean is true only for "true" in any letter case, so a stored value such
        // as "yes" or "1" reads as false rather than as the default.
        String value = get(key);
        return value != null ? Boolean.parseBoolean(value) : defaultValue;
    }

    public boolean putEncrypted(String key, String value, boolean encrypt)
    {
        try {
            return backend.writeValue(key, value, encrypt);
        } catch (SecureStoreException ignored) { }

        return false;
    }

    public String getEncrypted(String key, boolean decrypt)
    {
        try {
            return backend.readValue(key, decrypt);
        } catch (SecureStoreException ignored) { }

        return null;
    }

    public boolean remove(String key)
    {
        try {
            return backend.removeValue(key);
        } catch (SecureStoreException ignored) { }

        return false;
    }

    static {
        // A SecureStoreException from the lookup is caught, which leaves deviceIdKey null.
        try {
            deviceIdKey = LookupStrings.decode(115, "");
        }
        catch (SecureStoreException e) {
        }
    }
}
