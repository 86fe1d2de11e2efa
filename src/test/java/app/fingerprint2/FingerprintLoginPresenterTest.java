package app.fingerprint2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.AppHarness;
import app.auth.AuthenticationFragment;
import app.cache.LookupStrings;
import app.cache.ObfuscatedStrings;
import app.challenge.ChallengeFragment;
import app.media.PrefsHelper;

import com.lanteza.MainActivity;

import host.AndroidKeyStoreProvider;

import java.security.KeyStore;
import java.time.Duration;

import org.cfe.mobile.R;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowFingerprintManager;

/** Fingerprint login from the login screen, with a fingerprint enrolled on the device's sensor. */
@RunWith(RobolectricTestRunner.class)
public class FingerprintLoginPresenterTest {

    @Rule
    public final AppHarness app = new AppHarness();

    private ShadowFingerprintManager sensor;
    private MainActivity activity;
    private AuthenticationFragment fragment;
    private FingerprintLoginPresenter presenter;

    @Before
    public void setUp() {
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        FingerprintManager manager = context.getSystemService(FingerprintManager.class);
        sensor = Shadow.extract(manager);
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);

        app.controller = Robolectric.buildActivity(MainActivity.class).create();
        activity = app.controller.get();
        // The device answers the names FingerprintHelper asks for (hidden, so placeholders here) with its managers.
        ShadowContextImpl device = Shadow.extract(activity.getBaseContext());
        device.setSystemService(LookupStrings.decode(665, "\u007fsu{xlorhlw"), manager);
        device.setSystemService(LookupStrings.decode(4, "o`\u007f`}hxo"), context.getSystemService(KeyguardManager.class));
        app.controller.start().postCreate(null).resume().visible();
        app.idle();
        fragment = (AuthenticationFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(AuthenticationFragment.TAG);
        presenter = fragment.fingerprintManager;
    }

    /** The bank's enrolment: the device's id, the key pair the code makes, and the auth token the bank hands out. */
    private void enrol(String deviceId) {
        PrefsHelper.putString(activity, ObfuscatedStrings.decode("", 25 * 41), deviceId);
        presenter.dismissDialog();
        app.server.registerFingerprint(deviceId, "token-" + deviceId, presenter.cryptoManager.getKeyId());
        PrefsHelper.putString(activity, LookupStrings.decode(23 + 26, ""), "token-" + deviceId);
    }

    private void tapFingerprint() {
        activity.findViewById(R.id.ButtonFingerprint).performClick();
        app.idle();
    }

    private boolean home() {
        return app.waitFor(() -> !activity.isRootLayoutVisible(), 5000)
                && shadowOf(activity.webView).getLastLoadedUrl().endsWith(activity.getString(R.string.URL_HOME));
    }

    private String instruction() {
        return ((TextView) activity.findViewById(R.id.InstructionText)).getText().toString();
    }

    @Test
    public void aGoodScanLogsInToTheHomePage() {
        enrol("device-alice");
        tapFingerprint();
        sensor.authenticationSucceeds();

        assertTrue(home());
        assertTrue(app.server.hasSession("alice"));
    }

    @Test
    public void aFailedScanAsksForAnotherAndTheNextGoodOneLogsIn() {
        enrol("device-alice");
        tapFingerprint();
        sensor.authenticationFails();
        app.idle();

        assertEquals(activity.getString(R.string.fingerprint_message_try_again),
                fragment.fingerprintDialog.statusView.getText().toString());
        assertFalse(app.server.hasSession("alice"));

        sensor.authenticationSucceeds();
        assertTrue(home());
    }

    @Test
    public void aUserWithAChallengeGoesFromTheScanIntoIt() {
        enrol("device-bob");
        tapFingerprint();
        sensor.authenticationSucceeds();

        assertTrue(app.waitFor(() -> activity.getSupportFragmentManager()
                .findFragmentByTag(ChallengeFragment.TAG) != null, 5000));
        assertFalse(app.server.hasSession("bob"));
    }

    @Test
    public void aKeyTheDeviceInvalidatedIsClearedAndTheBankToldOfIt() throws Exception {
        enrol("device-alice");
        sensor.setDefaultFingerprints(2);
        AndroidKeyStoreProvider.fingerprintsChanged();

        tapFingerprint();
        app.waitFor(() -> !app.server.hasFingerprint("device-alice"), 5000);

        assertFalse(app.server.hasFingerprint("device-alice"));
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        assertFalse(keyStore.containsAlias(activity.getPackageName()));
        assertEquals(activity.getString(R.string.fingerprint_message_fingerprint_changed),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // fingerprint login is no longer set up: the screen says how to turn it on
        tapFingerprint();
        assertEquals(activity.getString(R.string.fingerprint_message_instruction), instruction());
    }

    @Test
    public void withNoFingerprintEnrolledTheScreenSaysHowToAddOne() {
        enrol("device-alice");
        sensor.setHasEnrolledFingerprints(false);
        tapFingerprint();

        assertEquals(activity.getString(R.string.fingerprint_message_fingerprint_setting_instruction), instruction());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.FingerprintSettingButton).getVisibility());
        assertTrue(fragment.fingerprintDialog == null);
    }

    @Test
    public void aDismissedScanDialogShowsAgainOnTheNextTap() {
        enrol("device-alice");
        tapFingerprint();
        FingerprintDialogFragment first = fragment.fingerprintDialog;
        first.getDialog().findViewById(R.id.cancel_button).performClick();
        app.idle();
        assertTrue(presenter.fingerprintHelper.cancellationSignal == null);

        tapFingerprint();
        assertNotNull(fragment.fingerprintDialog);
        assertNotSame(first, fragment.fingerprintDialog);
        assertTrue(fragment.fingerprintDialog.getDialog().isShowing());
    }

    @Test
    public void tooManyAttemptsLockTheScanForThirtySeconds() {
        enrol("device-alice");
        tapFingerprint();
        // the sensor locks out (error 7) after too many failed scans
        presenter.fingerprintHelper.onAuthenticationError(7, "Too many attempts");
        app.idle();

        assertEquals(activity.getString(R.string.fingerprint_message_too_many_failed_attempts),
                fragment.fingerprintDialog.statusView.getText().toString());
        assertTrue(fragment.tooManyAttempts);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertTrue(fragment.tooManyAttempts);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(fragment.tooManyAttempts);
    }
}
