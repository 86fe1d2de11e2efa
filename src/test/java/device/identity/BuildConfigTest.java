package device.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.cache.ObfuscatedStrings;

import java.io.File;
import java.util.Properties;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The login's device-data step: getInstance, configure, collect, finish, as WelleZoTask calls them. */
@RunWith(RobolectricTestRunner.class)
public class BuildConfigTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final File suFile = new File(ObfuscatedStrings.decode("", 1989) + RootDetector.suPaths[0]);

    @After
    public void tearDown() {
        suFile.delete();
    }

    private JSONObject collect() throws Exception {
        BuildConfig sdk = BuildConfig.getInstance(activity);
        sdk.configure(new Properties());
        String report = sdk.collect();
        sdk.finish();
        return new JSONObject(report);
    }

    @Test
    public void reportsIdsAdvertisingIdAndRootFlagsOfACleanDevice() throws Exception {
        JSONObject first = collect();
        assertFalse(first.getString("deviceId").isEmpty());
        assertFalse(first.getString("installId").isEmpty());
        assertFalse(first.getString("advertisingId").isEmpty());
        for (String flag : new String[] {"rootApps", "suFile", "rootSignals", "hookFramework", "attestationFlag"}) {
            assertFalse(flag, first.getBoolean(flag));
        }
        // The ids are stored where they are read: a second run finds the same ones
        JSONObject second = collect();
        assertEquals(first.getString("deviceId"), second.getString("deviceId"));
        assertEquals(first.getString("installId"), second.getString("installId"));
        assertEquals(first.getString("advertisingId"), second.getString("advertisingId"));
    }

    @Test
    public void suFileSetsTheSuFlag() throws Exception {
        assertTrue(suFile.createNewFile());
        JSONObject report = collect();
        assertTrue(report.getBoolean("suFile"));
        assertFalse(report.getBoolean("rootSignals"));
    }
}
