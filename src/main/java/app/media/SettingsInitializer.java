/*
 * Prepares device settings in two steps that run in this order. migrateLegacySettings copies
 * encrypted values from a second store built over LegacyStore into the current DeviceIdStore, but
 * only when a check entry in the current store is absent. ensureDefaults then fills in entries
 * when a particular encrypted value is still unset, using an existing value where there is one and
 * empty or decoded defaults otherwise. Both steps obtain the current store from ServiceLocator, so
 * it must be registered first.
 */
package app.media;

import android.content.Context;

import app.cache.LookupStrings;
import app.device.settings.DeviceIdStore;
import app.device.settings.DeviceSettings;
import app.device.settings.EmptyChecks;
import app.device.settings.LegacyStore;
import app.device.settings.locator.ServiceLocator;

public class SettingsInitializer
{
    public static void initSettings(final Context context) {
        try {
            // A SetupException thrown during migration also skips ensureDefaults, and it is
            // swallowed without any trace.
            migrateLegacySettings(context);
            ensureDefaults();
        }
        catch (SetupException ex) {}
    }

    public static void ensureDefaults() {
        final DeviceIdStore deviceIdStore;
        if (Integer.parseInt("0") != 0) {
            deviceIdStore = null;
        }
        else {
            deviceIdStore = ServiceLocator.get(DeviceIdStore.class);
        }
        // Everything below runs only while this encrypted entry is absent.
        if (deviceIdStore.getEncrypted(LookupStrings.decode(68, ""), true) == null) {
            final String encrypted = deviceIdStore.getEncrypted(LookupStrings.decode(41, ""), true);
            // A non-empty value is copied under another encrypted key with a matching plain
            // setting, and an entry is removed. Otherwise an empty encrypted value and a default
            // setting are written.
            if (!EmptyChecks.isNullOrEmpty(encrypted)) {
                deviceIdStore.putEncrypted(LookupStrings.decode(1107, ""), encrypted, true);
                if (Integer.parseInt("0") == 0) {
                    deviceIdStore.set(LookupStrings.decode(179, ""), LookupStrings.decode(441, ""));
                }
                deviceIdStore.remove(LookupStrings.decode(69, ""));
            }
            else {
                deviceIdStore.putEncrypted(LookupStrings.decode(30, ""), "", true);
                deviceIdStore.set(LookupStrings.decode(-19, ""), LookupStrings.decode(33, ""));
            }
            // This entry is written in both branches.
            deviceIdStore.putEncrypted(LookupStrings.decode(741, ""), LookupStrings.decode(121, ""), true);
        }
    }

    // Copies values from the legacy store when the current store has not been migrated yet.
    public static void migrateLegacySettings(final Context context) {
        String guard = "0";
        final int flag = Integer.parseInt("0");
        final String fallback = null;
        final DeviceIdStore deviceIdStore;
        if (flag != 0) {
            deviceIdStore = null;
        }
        else {
            deviceIdStore = ServiceLocator.get(DeviceIdStore.class);
        }
        // Only a null value triggers migration; any stored value, even an empty one, skips it.
        final String stored = deviceIdStore.get(LookupStrings.decode(144, ""));
        int step = 0;
        if (stored == null) {
            // The legacy store is layered as DeviceSettings over LegacyStore and must be
            // initialised with the context before its values are read.
            final DeviceSettings legacySettings = new DeviceSettings(new LegacyStore());
            final int legacyFlag = Integer.parseInt("0");
            String pendingGuard = "0";
            int legacyStep;
            String stepGuard;
            DeviceIdStore legacyIdStore;
            if (legacyFlag != 0) {
                legacyStep = 7;
                stepGuard = "0";
                legacyIdStore = null;
            }
            else {
                legacyIdStore = new DeviceIdStore(legacySettings);
                stepGuard = "0";
                legacyStep = 8;
            }
            if (legacyStep != 0) {
                legacyIdStore.init(context);
                stepGuard = "0";
                legacyStep = 0;
            }
            else {
                legacyStep += 15;
                legacyIdStore = null;
            }
            if (Integer.parseInt(stepGuard) != 0) {
                legacyStep += 11;
                pendingGuard = stepGuard;
            }
            else {
                // This setting is written on the current store before either legacy value is
                // copied.
                deviceIdStore.set(LookupStrings.decode(4, ""), LookupStrings.decode(171, ""));
                legacyStep += 6;
            }
            String encrypted;
            if (legacyStep != 0) {
                encrypted = legacyIdStore.getEncrypted(LookupStrings.decode(1425, ""), true);
            }
            else {
                step = legacyStep + 14;
                encrypted = null;
                guard = pendingGuard;
            }
            if (Integer.parseInt(guard) != 0) {
                step += 8;
            }
            else {
                // The legacy value is passed on as read, including null when the legacy store
                // holds nothing.
                deviceIdStore.putEncrypted(LookupStrings.decode(-4, ""), encrypted, true);
                step += 3;
            }
            // step is 3 at this point, so the second value also comes from the legacy store rather
            // than from the null fallback.
            final String secondEncrypted = step != 0 ? legacyIdStore.getEncrypted(LookupStrings.decode(1435, ""), true) : fallback;
            deviceIdStore.putEncrypted(LookupStrings.decode(225, ""), secondEncrypted, true);
        }
    }
}
