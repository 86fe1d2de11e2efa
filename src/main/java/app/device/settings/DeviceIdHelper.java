/*
 * Provides static helpers around a device identifier. getDeviceId reads an id from the
 * DeviceIdStore obtained through ServiceLocator and, when none comes back, creates one with
 * generateRandomId and writes it under the same key. getAndroidId reads a named value from
 * Android's secure settings. parseVersionNumber reduces a version string to its leading numeric
 * parts, and generateRandomId turns six SecureRandom bytes into text.
 */
package app.device.settings;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import java.security.SecureRandom;

import app.device.settings.locator.ServiceLocator;
import app.cache.ObfuscatedStrings;

public class DeviceIdHelper {

    public static boolean enabled;

    /**
     * Returns the stored device id, generating and storing a new one if none exists.
     */
    public static String getDeviceId() {
        DeviceIdStore secureStore;
        // Integer.parseInt of "0" is zero, so the store always comes from ServiceLocator.
        if (Integer.parseInt("0") != 0) {
            secureStore = null;
        } else {
            secureStore = ServiceLocator.getInstance(DeviceIdStore.class);
        }
        String deviceId = secureStore.get(DeviceIdStore.deviceIdKey);

        // Null covers both an empty store and a read that failed, since DeviceIdStore.get swallows
        // SecureStoreException. Either way a new id is generated and written.
        if (deviceId == null) {
            deviceId = generateRandomId();
            secureStore.set(DeviceIdStore.deviceIdKey, deviceId);
        }

        return deviceId;
    }

    public static String getAndroidId(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        int parseInt = Integer.parseInt("0");
        int factor = 0;
        String encoded;
        int multiplier;
        if (parseInt != 0) {
            encoded = null;
            multiplier = 0;
        } else {
            // These values make the decode key 33 * 49 = 1617.
            factor = 33;
            multiplier = 49;
            encoded = "";
        }
        return Settings.Secure.getString(contentResolver, ObfuscatedStrings.decode(encoded, factor * multiplier));
    }

    /**
     * Keeps the leading all-digit parts of a version string, joined by dots.
     */
    public static String parseVersionNumber(String ver_str) {
        String version="";
        try{
            // split treats the separator as a regular expression; a null ver_str throws here, and
            // the catch returns an empty string.
            String[] buffer=ver_str.split(ObfuscatedStrings.decode("", 777));
            boolean failed = false;
            StringBuilder builder = new StringBuilder();
            for(int i=0;i<buffer.length&&!failed; ++i)
            {
                StringBuilder number = new StringBuilder();
                String ver = buffer[i];
                // A non-digit ends this part and sets failed, so no later part is read, but the
                // digits before it still count: parts 1, 2, 3b, 4 give 1.2.3.
                for(int j=0; j<ver.length(); ++j)
                {
                    char c = ver.charAt(j);
                    if(Character.isDigit(c))
                    {
                        number.append(c);
                    }
                    else
                    {
                        failed = true;
                        break;
                    }
                }
                String number_str = number.toString();
                // A part with no leading digit stops the scan: parts 1, empty, 2 give 1.
                if(number_str.equals(""))
                    break;
                if (builder.length() != 0) builder.append('.');
                builder.append(number);
            }
            version=builder.toString();
        }
        catch (Exception ignored) { }

        return version;
    }

    /**
     * Formats six secure random bytes into a string.
     */
    public static String generateRandomId()
    {
        SecureRandom random = new SecureRandom();
        String check = "0";
        int parseInt = Integer.parseInt("0");
        int size = 6;
        StringBuilder builder = null;
        String fallback;
        byte[] bytes;
        if (parseInt != 0) {
            size = 13;
            fallback = "0";
            random = null;
            bytes = null;
        } else {
            bytes = new byte[6];
            fallback = "0";
        }

        if (size != 0) {
            random.nextBytes(bytes);
        } else {
            bytes = null;
            check = fallback;
        }

        if (Integer.parseInt(check) == 0) {
            // Initial capacity is 6 * 3 = 18 characters; the builder grows if the formatted text
            // is longer.
            builder = new StringBuilder(bytes.length * 3);
        }
        for (byte b : bytes)
        {
            if (builder.length() > 0) builder.append("");
            builder.append(String.format(ObfuscatedStrings.decode("", 5), b));
        }
        return builder.toString();

    }
}
