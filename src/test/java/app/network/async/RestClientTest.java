/*
 * Sends a pre-authentication call through AuthApi as the app does and checks what arrives at an
 * Otto subscriber. preAuthenticate registers the test on the Registrar, makes the call, and polls
 * for up to 5 seconds until onPreAuth has stored the posted PreAuthRequest. One test sets an
 * app-status value on the harness server and reads it back from the result's data. The other makes
 * the endpoint answer 403 and reads the code and body from the unsuccessful result.
 */
package app.network.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.AppHarness;
import app.auth.api.request.PreAuthRequest;
import app.auth.api.service.AuthApi;
import app.core.events.Registrar;
import app.device.settings.locator.ServiceLocator;
import app.session.model.DeviceLoginRequest;

import com.squareup.otto.Subscribe;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A call on an API interface, as the app makes it, reaches the bank and its result reaches the subscriber. */
@RunWith(RobolectricTestRunner.class)
public class RestClientTest {

    @Rule
    public final AppHarness app = new AppHarness();

    /**
     * Stays null until onPreAuth runs; preAuthenticate's wait polls this field.
     */
    private PreAuthRequest result;

    @Subscribe
    public void onPreAuth(PreAuthRequest preAuth) {
        result = preAuth;
    }

    private PreAuthRequest preAuthenticate() {
        // Registration must come before the call, or the posted result reaches no subscriber and
        // the wait times out.
        ServiceLocator.get(Registrar.class).register(this);
        ServiceLocator.get(AuthApi.class).preAuthenticate(new DeviceLoginRequest("device-alice", "device-token-alice"));
        assertTrue(app.waitFor(() -> result != null, 5000));
        return result;
    }

    @Test
    public void theServersAppStatusReachesTheSubscriber() {
        app.server.setAppStatus("latestAppVersion", "9");

        PreAuthRequest preAuth = preAuthenticate();

        assertTrue(preAuth.isSuccessful());
        assertEquals("9", preAuth.getData().latestAppVersion);
    }

    @Test
    public void aRefusalReachesTheSubscriberAsAnUnsuccessfulResult() {
        // A refused call is still delivered to the subscriber rather than thrown, carrying the 403
        // status and the server's message in its body.
        app.server.fail("/api/Authentication/PreAuth", 403, "This device is not known.");

        PreAuthRequest preAuth = preAuthenticate();

        assertFalse(preAuth.isSuccessful());
        assertEquals(403, preAuth.getResponse().code());
        assertTrue(preAuth.getBody().contains("This device is not known."));
    }
}
