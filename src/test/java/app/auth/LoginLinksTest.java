/*
 * Drives the login screen's links and its Contact us button through AppHarness. The link test taps
 * each link in turn and checks the WebView's URL against the server. It also checks that the
 * server answers that URL with an HTML page. The two Contact us tests differ only in whether an
 * activity is registered for the dial intent before launch. With one, confirming the dialog starts
 * it; without one, the dialog shows the number.
 */
package app.auth;

import static app.AppHarness.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import app.AppHarness;
import app.cache.ObfuscatedStrings;

import com.lanteza.MainActivity;

import org.cfe.mobile.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The login screen's links open the bank's pages in the WebView; Contact us dials or shows the number. */
@RunWith(RobolectricTestRunner.class)
public class LoginLinksTest {

    @Rule
    public final AppHarness app = new AppHarness();

    @Test
    public void eachLinkLoadsItsPageFromTheBank() throws Exception {
        // Each row pairs a view to tap with the string resource holding the path it should load.
        int[][] links = {
                {R.id.tv_forgot_password, R.string.URL_FORGOT_PASSWORD},
                {R.id.ButtonAtmBranchSearch, R.string.URL_LOCATION},
                {R.id.ButtonEnrol, R.string.URL_REGISTER_DISCLOSURE},
                {R.id.tv_privacy, R.string.URL_PRIVACY_POLICY},
                {R.id.tv_disclaimer, R.string.URL_DISCLAIMER},
        };
        // A fresh activity per link, destroyed at the end of the pass, so every tap starts from
        // the login screen.
        for (int[] link : links) {
            MainActivity activity = app.launch();
            tap(activity.findViewById(link[0]));

            String url = shadowOf(activity.webView).getLastLoadedUrl();
            // The path's first character is dropped before it is appended to server.url(). With a
            // URL that ends in a slash and a path that starts with one, this avoids a doubled
            // slash.
            assertEquals(app.server.url() + activity.getString(link[1]).substring(1), url);
            // The root layout hidden means the WebView has replaced the login screen.
            assertFalse(activity.isRootLayoutVisible());
            // The page is fetched directly, so a path the server does not serve fails with a
            // non-200 code.
            HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
            assertEquals(200, page.getResponseCode());
            assertTrue(page.getContentType().startsWith("text/html"));
            try (InputStream in = page.getInputStream()) {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>"));
            }
            app.controller.pause().stop().destroy();
        }
    }

    @Test
    public void contactUsAsksThenDialsWhereTheDeviceCanDial() {
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.example.dialer";
        dialer.activityInfo.name = "Dialer";
        // Registering this ResolveInfo makes the package manager resolve the intent to an
        // activity, which is what lets the app dial.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(ObfuscatedStrings.decode("", 23 * 25)), dialer);
        MainActivity activity = app.launch();

        tap(activity.findViewById(R.id.ButtonContactUs));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.shared_message_contact_us), shadowOf(confirm).getMessage());
        // Nothing starts until the user confirms.
        assertNull(shadowOf(activity).getNextStartedActivity());

        tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        // The looper runs so work posted by the button's click can start the activity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertTrue(call.getDataString().endsWith(activity.getString(R.string.shared_contactNumber)));
    }

    @Test
    public void contactUsShowsTheNumberWhereTheDeviceCannotDial() {
        // In this test nothing is registered for the dial intent, so the app shows the number in a
        // dialog and starts no activity.
        MainActivity activity = app.launch();

        tap(activity.findViewById(R.id.ButtonContactUs));

        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.shared_contactNumber), shadowOf(shown).getMessage());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
