/*
 * Checks the attestation outcome carried in a login's device data. When the server accepts it,
 * attestationFlag is true and no nonce is left open. When verification fails, the flag is false
 * and the login still completes.
 */
package device.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.AppHarness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The attestation exchange with the bank's server during a login: a nonce, the platform's attestation, the verdict. */
@RunWith(RobolectricTestRunner.class)
public class UploaderTest {

    @Rule
    public final AppHarness app = new AppHarness();

    @Test
    public void acceptedAttestationIsInTheLoginsDeviceData() throws Exception {
        assertTrue(DeviceDataCollectorTest.logIn(app).getBoolean("attestationFlag"));
        assertEquals(0, app.server.openNonces());
    }

    @Test
    public void refusedAttestationLeavesTheFlagFalseAndTheLoginGoesOn() throws Exception {
        // Makes the verify path answer 403. logIn's own wait for a session is what shows that the
        // login went on.
        app.server.fail("/api/Attest/Verify", 403, "The attestation is refused.");
        assertFalse(DeviceDataCollectorTest.logIn(app).getBoolean("attestationFlag"));
    }
}
