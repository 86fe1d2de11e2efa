/*
 * Gives a SettingsData a value in each of its six fields, saves it through SettingsStore and loads
 * it back into a separate object. Each loaded field must equal the saved one.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings the collector sends are kept and read back at the next start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {

    @Test
    public void savedSettingsAreLoadedBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The six TrackerConfig.Defaults statics are read here so the finally block can put them
        // back. Whatever saving or loading changes there then does not carry into later tests in
        // the same JVM.
        Integer priority = TrackerConfig.Defaults.defaultPriority, batch = TrackerConfig.Defaults.defaultBatchSize;
        Boolean enabled = TrackerConfig.Defaults.defaultEnabled;
        Integer timeout = TrackerConfig.Defaults.defaultTimeout;
        JSONObject settings = TrackerConfig.Defaults.defaultSettings;
        String key = TrackerConfig.Defaults.defaultKey;
        SettingsData sd = new SettingsData();
        // Each field gets a set value, so a field dropped on the round trip makes its own
        // assertion fail.
        sd.level = 5;
        sd.batchSize = 3;
        sd.enabled = false;
        sd.timeout = 90;
        sd.settingsJson = "{\"a\":1}";
        sd.key = "k-123";
        try {
            SettingsStore.saveSettings(app, sd);
            SettingsData loaded = SettingsStore.loadSettings(app);

            assertEquals(sd.level, loaded.level);
            assertEquals(sd.batchSize, loaded.batchSize);
            assertEquals(sd.enabled, loaded.enabled);
            assertEquals(sd.timeout, loaded.timeout);
            assertEquals(sd.settingsJson, loaded.settingsJson);
            assertEquals(sd.key, loaded.key);
        } finally {
            TrackerConfig.Defaults.defaultPriority = priority;
            TrackerConfig.Defaults.defaultBatchSize = batch;
            TrackerConfig.Defaults.defaultEnabled = enabled;
            TrackerConfig.Defaults.defaultTimeout = timeout;
            TrackerConfig.Defaults.defaultSettings = settings;
            TrackerConfig.Defaults.defaultKey = key;
        }
    }
}
