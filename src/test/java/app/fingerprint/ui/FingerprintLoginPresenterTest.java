/*
 * Exercises fingerprint sign-in end to end under Robolectric. setUp makes the shadowed
 * FingerprintManager report hardware and one enrolled fingerprint. start builds MainActivity step
 * by step so the managers the fingerprint code looks up are registered on its base context before
 * it starts. setUpFingerprint runs a remembered login and the Settings page's registration round
 * trip. Most tests then call restart, which ends the server's sessions and rebuilds the activity.
 * start reassigns activity, fragment and presenter, so tests must read them only after the latest
 * restart.
 */
package app.fingerprint.ui;

import static app.AppHarness.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.AppHarness;
import app.auth.AuthenticationFragment;
import app.cache.LookupStrings;
import app.challenge.otp.ChallengeOtpFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.lanteza.MainActivity;

import host.AndroidKeyStoreProvider;

import java.io.IOException;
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

/** Fingerprint sign-in set up on the bank's Settings page, then from the login screen, with a fingerprint enrolled. */
@RunWith(RobolectricTestRunner.class)
public class FingerprintLoginPresenterTest {

    @Rule
    public final AppHarness app = new AppHarness();

    /**
     * Shadow of the device's FingerprintManager; tests drive enrolment and scan results through
     * it.
     */
    private ShadowFingerprintManager sensor;
    private MainActivity activity;
    private AuthenticationFragment fragment;
    /**
     * The current login fragment's presenter, held to reach its fingerprint helper's state.
     */
    private FingerprintLoginPresenter presenter;

    @Before
    public void setUp() {
        Application context = RuntimeEnvironment.getApplication();
        // The fingerprint feature, detected hardware and one enrolled fingerprint are all set
        // before start, so the first login screen already sees a capable device.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        sensor = Shadow.extract(context.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        start();
    }

    /** Starts the launcher activity. */
    private void start() {
        Application context = RuntimeEnvironment.getApplication();
        FingerprintManager manager = context.getSystemService(FingerprintManager.class);
        // The activity is only created here, not started, so the services registered below are in
        // place before start and resume run.
        app.controller = Robolectric.buildActivity(MainActivity.class).create();
        activity = app.controller.get();
        // The device answers the names FingerprintHelper asks for (hidden, so placeholders here) with its managers.
        ShadowContextImpl device = Shadow.extract(activity.getBaseContext());
        // Both registrations pass the application's own managers, so the shadow set up in setUp is
        // the one the fingerprint code talks to.
        device.setSystemService(LookupStrings.decode(665, "\u007fsu{xlorhlw"), manager);
        device.setSystemService(LookupStrings.decode(4, "o`\u007f`}hxo"), context.getSystemService(KeyguardManager.class));
        // idle lets the login fragment finish its setup before it is looked up by tag.
        app.controller.start().postCreate(null).resume().visible();
        app.idle();
        fragment = (AuthenticationFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(AuthenticationFragment.TAG);
        presenter = fragment.fingerprintPresenter;
    }

    /**
     * The user signs in, remembered, and sets fingerprint sign-in up on the bank's Settings page: the app hands the
     * page its device id and public key, the bank registers them and the page hands the bank's auth token to the app.
     * Answers the device id.
     */
    private String setUpFingerprint(String loginName, String password, String challengeCode) throws IOException {
        // Passing true makes the app remember the user, which restart relies on when it waits for
        // the username to show again.
        app.logIn(activity, loginName, password, true);
        // A user who is challenged at login answers with a token code before the home page can
        // load.
        if (challengeCode != null) {
            assertTrue(app.waitFor(() -> activity.findViewById(R.id.edittext_otp_passcode) != null, 5000));
            ((EditText) activity.findViewById(R.id.edittext_otp_passcode)).setText(challengeCode);
            tap(activity.findViewById(R.id.button_otp_submit));
        }
        assertTrue(app.waitFor(() -> !activity.isRootLayoutVisible(), 5000));
        app.tapLink(activity, "/Settings", "Set up fingerprint sign-in");
        String answer = app.answer(activity);
        assertTrue(answer, answer.startsWith("registerKey("));
        // The answer has the form registerKey(...). substring(12) drops the 12 characters of
        // "registerKey(", and the length minus one drops the ")". The brackets let the arguments
        // parse as a JSON array holding the device id, then the public key.
        JsonArray key = JsonParser.parseString("[" + answer.substring(12, answer.length() - 1) + "]").getAsJsonArray();
        // The server records the key against the user and device and returns the auth token that
        // the page hands back to the app.
        String token = app.server.registerFingerprint(loginName, key.get(0).getAsString(), key.get(1).getAsString());
        // the page's script hands the token to the app
        app.navigate(activity, app.server.url() + "appcommand?command=fingerprintToken&token=" + token
                + "&callback=saved");
        // The app calls the page's saved callback once it has stored the token.
        assertEquals("saved()", app.answer(activity));
        return key.get(0).getAsString();
    }

    /** The app starts again once the login's session has ended, and the remembered user shows. */
    private void restart() {
        // Sessions are expired first, so the rebuilt app cannot carry on the earlier login and has
        // to offer sign-in.
        app.server.expireSessions();
        app.controller.pause().stop().destroy();
        start();
        // The username field filling in shows that the remembered user was loaded.
        assertTrue(app.waitFor(() -> ((EditText) activity.findViewById(R.id.UsernameTextBox)).length() > 0, 5000));
    }

    /** The scan dialog, which the login screen opens by itself for a remembered user with fingerprint sign-in. */
    private boolean scanDialogShows() {
        // fingerprintDialog is non-null while the scan dialog is up; this returns false if it
        // never appears within five seconds.
        return app.waitFor(() -> fragment.fingerprintDialog != null, 5000);
    }

    private void tapFingerprint() {
        tap(activity.findViewById(R.id.ButtonFingerprint));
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
    public void setUpAfterALoginAGoodScanOnTheNextStartSignsIn() throws IOException {
        setUpFingerprint("alice", "Alice-pass-1", null);
        restart();
        assertTrue(scanDialogShows());
        // A good scan alone completes the login; no password is typed.
        sensor.authenticationSucceeds();

        assertTrue(home());
        assertTrue(app.server.hasSession("alice"));
    }

    @Test
    public void aFailedScanAsksForAnotherAndTheNextGoodOneLogsIn() throws IOException {
        setUpFingerprint("alice", "Alice-pass-1", null);
        restart();
        assertTrue(scanDialogShows());
        // A failed scan keeps the dialog open with the try-again status and starts no session.
        sensor.authenticationFails();
        app.idle();

        assertEquals(activity.getString(R.string.fingerprint_message_try_again),
                fragment.fingerprintDialog.statusView.getText().toString());
        assertFalse(app.server.hasSession("alice"));

        sensor.authenticationSucceeds();
        assertTrue(home());
    }

    @Test
    public void turnedOffTheNextStartOffersNoScan() throws IOException {
        setUpFingerprint("alice", "Alice-pass-1", null);
        // Turning sign-in off through the same Settings page is also answered with saved().
        app.tapLink(activity, "/Settings", "Turn fingerprint sign-in off");
        assertEquals("saved()", app.answer(activity));
        restart();
        // With sign-in off, no scan dialog opens by itself, and tapping the button only shows the
        // instruction for setting it up.
        assertNull(fragment.fingerprintDialog);

        tapFingerprint();
        assertEquals(activity.getString(R.string.fingerprint_message_instruction), instruction());
    }

    @Test
    public void aUserWithAChallengeGoesFromTheScanIntoIt() throws IOException {
        // This user is challenged at every login. A good scan therefore leads into the code
        // screen, and there is no session until the code is answered.
        setUpFingerprint("carol", "Carol-pass-3", "975310");
        restart();
        assertTrue(scanDialogShows());
        sensor.authenticationSucceeds();

        assertTrue(app.waitFor(() -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.rootLayout) instanceof ChallengeOtpFragment, 5000));
        assertFalse(app.server.hasSession("carol"));
    }

    @Test
    public void aKeyTheDeviceInvalidatedIsClearedAndTheBankToldOfIt() throws Exception {
        String deviceId = setUpFingerprint("alice", "Alice-pass-1", null);
        // Enrolling a second fingerprint and notifying the key store provider invalidates the key
        // made at setup.
        sensor.setDefaultFingerprints(2);
        AndroidKeyStoreProvider.fingerprintsChanged();
        restart();
        // The wait's result is not asserted here; the assertFalse below reports whether the server
        // dropped the device.
        app.waitFor(() -> !app.server.hasFingerprint(deviceId), 5000);

        assertFalse(app.server.hasFingerprint(deviceId));
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        // The key store entry named after the package is gone, and an alert gives the
        // fingerprint-changed message.
        assertFalse(keyStore.containsAlias(activity.getPackageName()));
        assertEquals(activity.getString(R.string.fingerprint_message_fingerprint_changed),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // fingerprint login is no longer set up: the screen says how to turn it on
        tapFingerprint();
        assertEquals(activity.getString(R.string.fingerprint_message_instruction), instruction());
    }

    @Test
    public void withNoFingerprintEnrolledTheScreenSaysHowToAddOne() throws IOException {
        setUpFingerprint("alice", "Alice-pass-1", null);
        // The hardware is still present but no fingerprint is enrolled, so the screen shows the
        // settings button and no scan dialog.
        sensor.setHasEnrolledFingerprints(false);
        restart();

        assertEquals(activity.getString(R.string.fingerprint_message_fingerprint_setting_instruction), instruction());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.FingerprintSettingButton).getVisibility());
        assertTrue(fragment.fingerprintDialog == null);
    }

    @Test
    public void aDismissedScanDialogShowsAgainOnTheNextTap() throws IOException {
        setUpFingerprint("alice", "Alice-pass-1", null);
        restart();
        assertTrue(scanDialogShows());
        FingerprintDialogFragment first = fragment.fingerprintDialog;
        // Cancelling the dialog clears the helper's cancellation signal.
        tap(first.getDialog().findViewById(R.id.cancel_button));
        app.idle();
        assertTrue(presenter.fingerprintHelper.cancellationSignal == null);

        // A tap after cancelling builds a new dialog rather than reusing the closed one.
        tapFingerprint();
        assertNotNull(fragment.fingerprintDialog);
        assertNotSame(first, fragment.fingerprintDialog);
        assertTrue(fragment.fingerprintDialog.getDialog().isShowing());
    }

    @Test
    public void aScanDialogClosedWithBackStaysClosedWhenTheAppComesBack() throws IOException {
        setUpFingerprint("alice", "Alice-pass-1", null);
        restart();
        assertTrue(scanDialogShows());
        FingerprintDialogFragment dialog = fragment.fingerprintDialog;
        // Back clears the fragment's dialog reference, and after the activity is paused and
        // restarted the old dialog must not be showing again.
        dialog.getDialog().onBackPressed();
        app.idle();
        assertNull(fragment.fingerprintDialog);

        app.controller.pause().stop().restart().resume();
        app.idle();
        assertTrue(dialog.getDialog() == null || !dialog.getDialog().isShowing());
    }

    @Test
    public void tooManyAttemptsLockTheScanForThirtySeconds() throws IOException {
        setUpFingerprint("alice", "Alice-pass-1", null);
        restart();
        assertTrue(scanDialogShows());
        // the sensor locks out (error 7) after too many failed scans
        presenter.fingerprintHelper.onAuthenticationError(7, "Too many attempts");
        app.idle();

        assertEquals(activity.getString(R.string.fingerprint_message_too_many_failed_attempts),
                fragment.fingerprintDialog.statusView.getText().toString());
        // tooManyAttempts lasts thirty seconds of main-looper time: it is still true at 29 s and
        // false once the thirtieth second has passed.
        assertTrue(fragment.tooManyAttempts);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertTrue(fragment.tooManyAttempts);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(fragment.tooManyAttempts);
    }
}
