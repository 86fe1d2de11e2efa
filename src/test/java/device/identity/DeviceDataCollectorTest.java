/*
 * Logs in from the launcher and reads the device data the harness's server last received. It
 * checks that the ids stay the same across logins but change after a reinstall. It also checks
 * that a su file at RootDetector's first path sets the suFile flag while rootSignals stays false.
 * logIn is static, so UploaderTest reuses it for its attestation checks.
 */
package device.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;


import app.AppHarness;
import app.cache.ObfuscatedStrings;

import com.lanteza.MainActivity;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The device data that a password login from the launcher sends to the bank: the ids and the root checks. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDataCollectorTest {
    @Rule
    public final AppHarness app = new AppHarness();

    /**
     * The path is a decoded prefix joined to RootDetector's first su path. tearDown deletes the
     * file after each test, so a file one test creates does not reach the next.
     */
    private final File suFile = new File(ObfuscatedStrings.decode("", 1989) + RootDetector.suPaths[0]);

    @After
    public void tearDown() {
        suFile.delete();
    }

    /** Opens the launcher, logs alice in as the user does and hands back the device data the bank received. */
    static JSONObject logIn(AppHarness app) throws Exception {
        // Closes any activity left from an earlier call and expires the server's sessions. That
        // way every call makes a new password login, and the server records its device data
        // afresh.
        if (app.controller != null) {
            app.controller.pause().stop().destroy();
        }
        app.server.expireSessions();
        MainActivity activity = app.launch();
        app.logIn(activity, "alice", "Alice-pass-1", false);
        // The login reaches the server after logIn's steps return, so this waits up to 15000 ms
        // for the session before reading the last device info.
        assertTrue(app.waitFor(() -> app.server.hasSession("alice"), 15000));
        return new JSONObject(app.server.lastDeviceInfo());
    }

    @Test
    public void eachInstallSendsItsOwnIdsAndKeepsThem() throws Exception {
        JSONObject first = logIn(app);
        assertFalse(first.getString("advertisingId").isEmpty());
        for (String flag : new String[] {"rootApps", "suFile", "rootSignals", "hookFramework"}) {
            assertFalse(flag, first.getBoolean(flag));
        }
        JSONObject again = logIn(app);
        assertEquals(first.getString("deviceId"), again.getString("deviceId"));
        assertEquals(first.getString("installId"), again.getString("installId"));

        // After a reinstall, both ids are expected to differ from the first install's.
        app.reinstall();
        JSONObject other = logIn(app);
        assertNotEquals(first.getString("deviceId"), other.getString("deviceId"));
        assertNotEquals(first.getString("installId"), other.getString("installId"));
    }

    @Test
    public void suFileSetsTheSuFlag() throws Exception {
        assertTrue(suFile.createNewFile());
        JSONObject report = logIn(app);
        assertTrue(report.getBoolean("suFile"));
        // A su file on its own moves only its own flag.
        assertFalse(report.getBoolean("rootSignals"));
    }
}
