/*
 * Drives whole logins through the real activity under Robolectric against the harness's server,
 * which challenges the user. It then covers each way of verifying, plus wrong and failed answers,
 * the FAQ, the unreachable-phone link and cancel. Every test begins with loginAs, which types the
 * credentials and waits until the method list or the code screen is on top. The private helpers
 * look up views only inside the fragment now in rootLayout, so each step first waits for the
 * fragment it expects. waitFor fails the test if its condition is not met within ten seconds.
 */
package app.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static app.AppHarness.tap;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.AppHarness;
import app.auth.AuthenticationFragment;
import app.challenge.flow.AlternateChallengeFragment;
import app.challenge.flow.PhoneChoiceFragment;
import app.challenge.otp.ChallengeOtpFragment;
import app.challenge.rpc.ChallengeRpcFragment;
import app.common.ViewState;
import app.device.settings.locator.ServiceLocator;
import app.secure.challenge.kba.KbaChallengeFragment;
import com.lanteza.MainActivity;
import com.lanteza.MainApplication;
import wellezo.challenge.ScqChallengeFragment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.cfe.mobile.R;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** A login that the server challenges (202), through each way of verifying to the signed-in home page. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeLoginTest {

    @Rule
    public final AppHarness app = new AppHarness();

    private MainActivity activity;

    @Before
    public void start() {
        // The launched activity is kept because assertSignedIn, the FAQ test and the cancel test
        // read string resources and the web view from it.
        activity = app.launch();
    }

    @Test
    public void aCodeFromTheListSignsIn() {
        loginAs("bob", "Bob-pass-2");
        // This user is offered five methods; anUnreachablePhoneLeavesTheOtherMethods expects one
        // fewer after the phone route is given up.
        assertEquals(5, ((ViewGroup) view(R.id.challenge_container)).getChildCount());
        choose("Code from your token");
        waitFor(() -> current() instanceof ChallengeOtpFragment);
        assertEquals("Enter the 6-digit code.", text(R.id.text_otp_instructions));
        // Submit stays disabled while no passcode is typed; enter then fills in six digits and
        // taps it.
        assertFalse(view(R.id.button_otp_submit).isEnabled());
        enter(R.id.edittext_otp_passcode, "246810", R.id.button_otp_submit);
        assertSignedIn("bob");
    }

    @Test
    public void aWrongCodeShowsItsErrorOverTheListAgain() {
        loginAs("bob", "Bob-pass-2");
        choose("Code from your token");
        waitFor(() -> current() instanceof ChallengeOtpFragment);
        enter(R.id.edittext_otp_passcode, "111111", R.id.button_otp_submit);
        // A wrong answer goes back to the method list and raises an alert, and both must hold
        // before the message is read, because dialogMessage reads whatever alert came last.
        waitFor(() -> current() instanceof ChallengeFragment && ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("That answer is not right. Please try again.", dialogMessage());
        // ViewState stays disabled, unlike the enabled state that assertSignedIn requires.
        assertFalse(ServiceLocator.get(ViewState.class).isEnabled());
    }

    @Test
    public void aServerFailureOnTheAnswerEndsTheLoginWithTheServersMessage() {
        loginAs("bob", "Bob-pass-2");
        choose("Code from your token");
        waitFor(() -> current() instanceof ChallengeOtpFragment);
        // From here the server answers requests under /api/Challenge/ with 502 and this text. The
        // app shows the text and drops back to the login screen rather than the method list.
        app.server.fail("/api/Challenge/", 502, "The bank's system is not answering.");
        enter(R.id.edittext_otp_passcode, "246810", R.id.button_otp_submit);
        waitFor(() -> current() instanceof AuthenticationFragment && ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("The bank's system is not answering.", dialogMessage());
    }

    @Test
    public void tooManyWrongAnswersEndTheLoginWithTheServersMessage() {
        loginAs("bob", "Bob-pass-2");
        // Each pass reopens the token route from the list. The inner wait only checks that the
        // code screen has gone, since after the third wrong answer the app lands on the login
        // screen instead of the list.
        for (int i = 0; i < 3; i++) {
            choose("Code from your token");
            waitFor(() -> current() instanceof ChallengeOtpFragment);
            enter(R.id.edittext_otp_passcode, "111111", R.id.button_otp_submit);
            waitFor(() -> !(current() instanceof ChallengeOtpFragment));
        }
        waitFor(() -> current() instanceof AuthenticationFragment);
        assertEquals("Too many wrong answers. Please sign in again.", dialogMessage());
        // The server no longer holds a session for the user once the login has ended.
        assertFalse(app.server.hasSession("bob"));
    }

    @Test
    public void aSingleAutoStartMethodOpensStraightAway() {
        loginAs("carol", "Carol-pass-3");
        // There is no choose call here: with one method that starts by itself, loginAs already
        // accepts ChallengeOtpFragment, and that screen shows its cancel button.
        waitFor(() -> current() instanceof ChallengeOtpFragment);
        assertEquals(View.VISIBLE, view(R.id.button_otp_cancel).getVisibility());
        enter(R.id.edittext_otp_passcode, "975310", R.id.button_otp_submit);
        assertSignedIn("carol");
    }

    @Test
    public void aCodeSentToTheChosenPhoneSignsIn() {
        loginAs("bob", "Bob-pass-2");
        choose("Code by text message");
        waitFor(() -> current() instanceof PhoneChoiceFragment);
        // The phone rows show masked numbers, and click matches the label exactly as shown.
        click(R.id.phonenumber_container, "***-***-5521");
        waitFor(() -> current() instanceof AlternateChallengeFragment);
        ((EditText) view(R.id.edittext_otp_passcode)).setText("1");
        ((EditText) view(R.id.edittext_otp_passcode)).setText("");
        // Typing a digit and then clearing it shows that submit is disabled again once the field
        // is empty, not only before the first keystroke.
        assertFalse(view(R.id.button_otp_submit).isEnabled());
        enter(R.id.edittext_otp_passcode, "135790", R.id.button_otp_submit);
        assertSignedIn("bob");
    }

    @Test
    public void aPhoneCallPollsUntilTheUserConfirmsIt() {
        loginAs("bob", "Bob-pass-2");
        choose("Phone call");
        waitFor(() -> current() instanceof PhoneChoiceFragment);
        click(R.id.phonenumber_container, "***-***-0417");
        waitFor(() -> current() instanceof ChallengeRpcFragment);
        // The RPC screen shows the code the server gave for the call.
        assertEquals("42", text(R.id.tv_verification_code));
        // Advancing the main looper five seconds lets the screen's delayed poll run, and app.idle
        // settles the request that poll sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        app.idle();
        // the server answers 202 until the call is confirmed
        assertFalse(ServiceLocator.get(ViewState.class).isEnabled());
        assertTrue(current() instanceof ChallengeRpcFragment);
        // Once the server marks the call confirmed, a later poll succeeds, and assertSignedIn
        // waits for that.
        app.server.confirmCall("bob");
        assertSignedIn("bob");
    }

    @Test
    public void questionsWithChoicesComeOnePerScreen() {
        loginAs("bob", "Bob-pass-2");
        choose("Questions about you");
        waitFor(() -> current() instanceof KbaChallengeFragment);
        // The first question's fragment is kept so that the wait below can tell a new
        // KbaChallengeFragment from the same one.
        Fragment first = current();
        assertEquals("Which street have you lived on?", text(R.id.text_kba_question));
        // Choosing an answer row moves straight on; this screen has no submit step.
        click(R.id.kba_answers_container, "Birch Avenue");
        waitFor(() -> current() instanceof KbaChallengeFragment && current() != first);
        assertEquals("Which of these banks have you had a loan with?", text(R.id.text_kba_question));
        click(R.id.kba_answers_container, "None of these");
        assertSignedIn("bob");
    }

    @Test
    public void typedSecurityAnswersSignIn() {
        loginAs("bob", "Bob-pass-2");
        choose("Your security questions");
        waitFor(() -> current() instanceof ScqChallengeFragment);
        Fragment first = current();
        assertEquals("What was the name of your first pet?", text(R.id.text_scq_question));
        // Submit is disabled while the answer field is empty.
        assertFalse(view(R.id.button_scq_submit).isEnabled());
        // a keyboard action other than Go (no key event) leaves the answer unsent
        ((EditText) view(R.id.edittext_scq_answer)).setText("Rex");
        ((EditText) view(R.id.edittext_scq_answer)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // After idling, the same fragment must still be on top, which shows the Done action sent
        // nothing.
        app.idle();
        assertSame(first, current());
        enter(R.id.edittext_scq_answer, "Rex", R.id.button_scq_submit);
        // Each accepted answer brings a new ScqChallengeFragment for the next question, and the
        // second answer completes the challenge.
        waitFor(() -> current() instanceof ScqChallengeFragment && current() != first);
        enter(R.id.edittext_scq_answer, "Sherbrooke", R.id.button_scq_submit);
        assertSignedIn("bob");
    }

    @Test
    public void whyExplainsTheCheck() {
        loginAs("bob", "Bob-pass-2");
        // The why link on the method list opens FaqFragment, whose text is the wellezo_faq string
        // resource.
        tap(view(R.id.text_challenge_whyfaq));
        waitFor(() -> current() instanceof FaqFragment);
        assertEquals(activity.getString(R.string.wellezo_faq), text(R.id.text_challenge_faq));
    }

    @Test
    public void anUnreachablePhoneLeavesTheOtherMethods() {
        loginAs("bob", "Bob-pass-2");
        choose("Code by text message");
        waitFor(() -> current() instanceof PhoneChoiceFragment);
        // Giving up on the phones returns to the method list with one method fewer: five become
        // four.
        tap(view(R.id.text_challenge_unreachable_phone));
        waitFor(() -> current() instanceof ChallengeFragment);
        assertEquals(4, ((ViewGroup) view(R.id.challenge_container)).getChildCount());
    }

    @Test
    public void cancellingTheVerificationEndsTheLogin() {
        loginAs("bob", "Bob-pass-2");
        // Cancelling ends on the login screen with the general system error, and the server keeps
        // no session for the user.
        tap(view(R.id.button_challenge_id_verify_cancel));
        waitFor(() -> current() instanceof AuthenticationFragment);
        assertEquals(activity.getString(R.string.shared_errSystemGeneral), dialogMessage());
        assertFalse(app.server.hasSession("bob"));
    }

    /**
     * A user with a single auto-start method skips the list, so the wait accepts either the method
     * list or the code screen.
     */
    private void loginAs(String user, String password) {
        ((EditText) view(R.id.UsernameTextBox)).setText(user);
        ((EditText) view(R.id.PasswordTextBox)).setText(password);
        tap(view(R.id.LoginButton));
        waitFor(() -> current() instanceof ChallengeFragment || current() instanceof ChallengeOtpFragment);
    }

    private void choose(String title) {
        click(R.id.challenge_container, title);
    }

    /** Clicks the row of a list that shows the text. */
    private void click(int listId, String text) {
        ViewGroup list = (ViewGroup) view(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row is either the TextView itself or a group whose first child is the label; any
            // other row layout fails this cast.
            TextView label = (TextView) (row instanceof TextView ? row : ((ViewGroup) row).getChildAt(0));
            if (label.getText().toString().equals(text)) {
                tap(row);
                return;
            }
        }
        // No matching row fails the test with the missing label, rather than doing nothing.
        throw new AssertionError("no row " + text);
    }

    private void enter(int fieldId, String value, int submitId) {
        ((EditText) view(fieldId)).setText(value);
        tap(view(submitId));
    }

    private void assertSignedIn(String user) {
        // The home page shows in the web view once rootLayout, which holds the native screens, is
        // hidden.
        waitFor(() -> !activity.isRootLayoutVisible());
        ViewState state = ServiceLocator.get(ViewState.class);
        assertTrue(state.isEnabled());
        // The signed-in state carries a timeout of 10 × 60000 = 600000 ms and a warning grace of 2
        // × 60000 = 120000 ms.
        assertEquals(10 * 60000, state.getSessionTimeoutMillis());
        assertEquals(2 * 60000, state.getWarningGracePeriodMillis());
        assertTrue(app.server.hasSession(user));
        // Home is the URL_HOME resource made absolute by MainApplication.buildUrl, checked as the
        // last URL the web view loaded.
        assertEquals(MainApplication.buildUrl(activity.getString(R.string.URL_HOME)),
                shadowOf(activity.webView).getLastLoadedUrl());
    }

    private String dialogMessage() {
        // Reads the newest alert Robolectric recorded, which may be left over from an earlier
        // step, so callers wait for the right screen first.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private View view(int id) {
        // Looks only inside the current fragment's view, so the id of a view on a screen that is
        // not on top gives null.
        return current().getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.rootLayout);
    }

    private void waitFor(BooleanSupplier condition) {
        // app.waitFor gives false when 10000 ms pass without the condition holding, and the assert
        // turns that into a failure.
        assertTrue(app.waitFor(condition, 10000));
    }
}
