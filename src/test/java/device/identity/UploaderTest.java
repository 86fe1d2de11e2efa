package device.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.AppHarness;

import java.time.Duration;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The attestation exchange with the bank's server: a nonce, the platform's attestation, the verdict. */
@RunWith(RobolectricTestRunner.class)
public class UploaderTest {

    @Rule
    public final AppHarness app = new AppHarness();

    private BuildConfig sdk;

    @Before
    public void setUp() {
        sdk = BuildConfig.getInstance(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @After
    public void tearDown() {
        sdk.finish();
    }

    @Test
    public void acceptedAttestationSetsTheFlag() {
        sdk.configure(new Properties());
        assertTrue(app.waitFor(() -> sdk.report.advancedFlag, 5000));
        assertEquals(0, app.server.openNonces());
        assertTrue(sdk.collect().contains("\"attestationFlag\":true"));
    }

    @Test
    public void refusedAttestationRetriesThenGivesUp() {
        app.server.setNonceLength(8);  // too short for the platform's attestation, which then fails
        sdk.configure(new Properties());
        assertTrue(app.waitFor(() -> sdk.uploader != null && sdk.uploader.helper.failureCount == 1, 5000));
        // Each failure waits 500 ms, then 1 s, then 2 s; the third wait ends the retries
        long[] waits = {500, 1000, 2000};
        for (int i = 0; i < waits.length; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(waits[i] - 1));
            assertEquals(i + 1, sdk.uploader.helper.failureCount);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            assertEquals(Math.min(i + 2, 3), sdk.uploader.helper.failureCount);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(3, sdk.uploader.helper.failureCount);
        assertEquals(1, app.server.openNonces());
        assertFalse(sdk.report.advancedFlag);
    }
}
