/*
 * Runs password login and the notices shown before login from the launcher activity, against the
 * test bank server. logIn types, taps and waits for one of three outcomes. Those are the home page
 * loading in the WebView, an error on the password field or an alert dialog. Each test then checks
 * which outcome came. The app version and OS status are set on the server before launch. The
 * remembered-user tests launch two or three times in one test, closing the previous activity each
 * time.
 */
package app.auth;

import static app.AppHarness.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import app.AppHarness;

import com.lanteza.MainActivity;

import org.cfe.mobile.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Password login and the pre-auth notices, from the launcher activity against the stub bank server. */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest {
    @Rule
    public final AppHarness harness = new AppHarness();

    /**
     * The application context, read for string resources and package info.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    /** Opens the launcher activity, closing the one open before, as the user does. */
    private void launch() {
        // Destroying the open activity first keeps one activity alive. A relaunch then reads only
        // what the app stored, such as the remembered user.
        if (harness.controller != null) {
            harness.controller.pause().stop().destroy();
        }
        activity = harness.launch();
    }

    private EditText field(int id) {
        return activity.findViewById(id);
    }

    /**
     * Returns null while the password field shows no error.
     */
    private CharSequence passwordError() {
        return ((TextInputLayout) activity.findViewById(R.id.PasswordLayout)).getError();
    }

    /** Types and taps Log in, then waits for the answer: the home page, the password error or a dialog. */
    private void logIn(String username, String password) {
        // A null username leaves the field as the app filled it, as for a remembered user whose
        // name is masked.
        if (username != null) {
            field(R.id.UsernameTextBox).setText(username);
        }
        field(R.id.PasswordTextBox).setText(password);
        tap(activity.findViewById(R.id.LoginButton));
        // Waits up to 10 seconds and returns either way, so the assertions below decide what
        // happened.
        harness.waitFor(() -> loadedPage() != null || passwordError() != null
                || ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
    }

    private AlertDialog dialog() {
        // Waits up to 5 seconds, then returns the latest dialog, or null if none appeared.
        harness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private String homePage() {
        // The home URL is built the same way as in LoginLinksTest: server URL plus the path
        // without its first character.
        return harness.server.url() + app.getString(R.string.URL_HOME).substring(1);
    }

    /**
     * Returns null until the WebView has loaded a URL.
     */
    private String loadedPage() {
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void knownUserAndPasswordLoadTheHomePage() {
        launch();
        logIn("alice", "Alice-pass-1");
        assertEquals(homePage(), loadedPage());
        // The server holds a session for the user, so the login reached it and succeeded.
        assertTrue(harness.server.hasSession("alice"));
    }

    @Test
    public void wrongPasswordShowsItsErrorAndStaysOnTheLoginScreen() {
        launch();
        logIn("alice", "not-her-password");
        assertEquals(app.getString(R.string.authentication_error_invalid_password), passwordError());
        // No page loaded: the WebView still has no URL.
        assertNull(loadedPage());
        assertTrue(activity.isRootLayoutVisible());
    }

    @Test
    public void serverFailureShowsTheGenericError() {
        // The login endpoint answers 500 with this text. The test expects the app's generic title
        // and message, not the server's text.
        harness.server.fail("/api/Authentication/login", 500, "Down for the night");
        launch();
        logIn("alice", "Alice-pass-1");
        // dialog() is called twice and returns the latest dialog each time, the same one.
        assertEquals(app.getString(R.string.shared_dialogGenericErrorTitle), shadowOf(dialog()).getTitle().toString());
        assertEquals(app.getString(R.string.shared_errSystemGeneral), shadowOf(dialog()).getMessage().toString());
        assertNull(loadedPage());
    }

    @Test
    public void emptyPasswordLeavesLogInDisabledAndGoShowsThePasswordError() {
        launch();
        field(R.id.UsernameTextBox).setText("alice");
        // With the password empty the button is disabled, so tap would fail its enabled check.
        assertFalse(activity.findViewById(R.id.LoginButton).isEnabled());
        // The keyboard's Go still reaches the app with an empty password and gives the error
        // without a session.
        field(R.id.PasswordTextBox).onEditorAction(EditorInfo.IME_ACTION_GO);
        harness.idle();
        assertEquals(app.getString(R.string.authentication_error_invalid_password), passwordError());
        assertFalse(harness.server.hasSession("alice"));
        field(R.id.PasswordTextBox).setText("x");
        // One typed character is enough to enable Log in.
        assertTrue(activity.findViewById(R.id.LoginButton).isEnabled());
    }

    @Test
    public void aKeyboardActionOtherThanGoDoesNotLogIn() {
        launch();
        field(R.id.UsernameTextBox).setText("alice");
        field(R.id.PasswordTextBox).setText("Alice-pass-1");
        // the soft keyboard's Done comes without a key event
        field(R.id.PasswordTextBox).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Without a session or a hidden login screen, Done did not submit.
        harness.idle();
        assertFalse(harness.server.hasSession("alice"));
        assertTrue(activity.isRootLayoutVisible());
    }

    @Test
    public void newerVersionShowsTheDialogAndUpdateOpensTheStoreListing() {
        // The comparator splits on a hidden-string delimiter, so only versions without dots compare here
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "7";
        // The server reports 8, above the installed 7, so the update dialog shows at launch.
        harness.server.setAppStatus("latestAppVersion", "8");
        launch();
        AlertDialog dialog = dialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.authentication_title_new_version_available),
                shadowOf(dialog).getTitle().toString());
        assertEquals("A new version of the app is available.", shadowOf(dialog).getMessage().toString());
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent store = shadowOf(activity).getNextStartedActivity();
        // The store address is the openGooglePlay string followed by the package name.
        assertEquals(app.getString(R.string.openGooglePlay) + app.getPackageName(), store.getDataString());
    }

    @Test
    public void osBelowTheMinimumShowsTheUnsupportedNotice() {
        // 99 is above any Android version the test runs on, so the device counts as too old.
        harness.server.setAppStatus("minOSVersion", "99");
        launch();
        assertEquals(app.getString(R.string.authentication_title_os_not_supported),
                shadowOf(dialog()).getTitle().toString());
        assertEquals("This version of Android is no longer supported.", shadowOf(dialog()).getMessage().toString());
    }

    @Test
    public void rememberedUserComesBackMaskedAndLogsInWithThePasswordAlone() {
        launch();
        ((CheckBox) activity.findViewById(R.id.RememberMeCheckbox)).setChecked(true);
        logIn("alice", "Alice-pass-1");
        // Expiring sessions makes the second launch log in again instead of reusing a live
        // session.
        harness.server.expireSessions();

        launch();
        // The remembered name is filled in after launch, so the test waits up to 5 seconds for it.
        harness.waitFor(() -> field(R.id.UsernameTextBox).length() > 0, 5000);
        assertEquals("al***", field(R.id.UsernameTextBox).getText().toString());
        // A remembered name cannot be edited: the field is not focusable.
        assertFalse(field(R.id.UsernameTextBox).isFocusable());
        logIn(null, "Alice-pass-1");
        assertEquals(homePage(), loadedPage());
        assertTrue(harness.server.hasSession("alice"));
    }

    @Test
    public void switchingUserForgetsTheRememberedOne() {
        launch();
        ((CheckBox) activity.findViewById(R.id.RememberMeCheckbox)).setChecked(true);
        logIn("alice", "Alice-pass-1");

        launch();
        harness.waitFor(() -> field(R.id.UsernameTextBox).length() > 0, 5000);
        ((CheckBox) activity.findViewById(R.id.RememberMeCheckbox)).setChecked(false);
        AlertDialog dialog = dialog();
        assertEquals(app.getString(R.string.authentication_title_switch_user), shadowOf(dialog).getTitle().toString());
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // The looper runs for a second so the confirmed switch can clear the stored user.
        harness.waitFor(() -> false, 1000);
        assertEquals("", field(R.id.UsernameTextBox).getText().toString());
        assertTrue(field(R.id.UsernameTextBox).isFocusable());

        // A third launch shows the user stayed forgotten, not just cleared on screen.
        launch();
        harness.waitFor(() -> false, 1000);
        assertEquals("", field(R.id.UsernameTextBox).getText().toString());
    }
}
