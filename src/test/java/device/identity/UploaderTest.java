package device.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;

import app.cache.ObfuscatedStrings;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.time.Duration;
import java.util.Base64;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.cfe.mobile.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The attestation exchange against a minimal attest server: a nonce, the attestation, the verdict. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploaderTest {
    private final Set<String> issuedNonces = ConcurrentHashMap.newKeySet();
    private final AtomicInteger nonceRequests = new AtomicInteger();
    private int nonceLength = 24;
    private HttpServer server;
    private BuildConfig sdk;

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/Attest/Nonce", exchange -> {
            nonceRequests.incrementAndGet();
            byte[] nonce = new byte[nonceLength];
            new SecureRandom().nextBytes(nonce);
            String encoded = Base64.getEncoder().encodeToString(nonce);
            issuedNonces.add(encoded);
            respond(exchange, 200, "{\"nickname\":\"" + encoded + "\"}");
        });
        server.createContext("/api/Attest/Verify", exchange -> {
            // Accepted only with a JWS that carries a nonce this server gave out and that is not used yet
            JsonObject contact = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody())).getAsJsonObject();
            String payload = new String(Base64.getUrlDecoder().decode(contact.get("region").getAsString().split("\\.")[1]));
            String nonce = JsonParser.parseString(payload).getAsJsonObject().get("nonce").getAsString();
            if (issuedNonces.remove(nonce)) {
                // The verdict texts the app compares with
                respond(exchange, 200, "{\"count\":0,\"code\":\"" + ObfuscatedStrings.decode("", 5)
                        + "\",\"label\":\"" + ObfuscatedStrings.decode("", 70) + "\"}");
            } else {
                respond(exchange, 403, "");
            }
        });
        server.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString(activity.getString(R.string.device_attest_url_key),
                        "http://127.0.0.1:" + server.getAddress().getPort() + "/")
                .commit();
        sdk = BuildConfig.getInstance(activity);
    }

    @After
    public void tearDown() {
        sdk.finish();
        server.stop(0);
    }

    private static void respond(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes();
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static void awaitOnMain(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void acceptedAttestationSetsTheFlag() throws Exception {
        sdk.configure(new Properties());
        awaitOnMain(() -> sdk.report.advancedFlag);
        assertTrue(issuedNonces.isEmpty());
        assertTrue(sdk.collect().contains("\"attestationFlag\":true"));
    }

    @Test
    public void refusedAttestationRetriesThenGivesUp() throws Exception {
        nonceLength = 8;  // too short for the platform's attestation, which then fails
        sdk.configure(new Properties());
        awaitOnMain(() -> sdk.uploader != null && sdk.uploader.helper.failureCount == 1);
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
        assertEquals(1, nonceRequests.get());
        assertFalse(sdk.report.advancedFlag);
    }
}
