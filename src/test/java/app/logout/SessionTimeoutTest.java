/*
 * Drives the session timer end to end under Robolectric. Each test signs the test user in against
 * the harness server with a two-minute session, then moves the main looper's clock forward. It
 * checks when the warning dialog appears and what four things do: the stay-logged-in button, a
 * touch, the timer running out, and the toolbar's log-out item. After sign-in the test registers
 * itself on the Otto bus, so onKeepAlive counts keep-alive results from then on.
 */
package app.logout;

import static app.AppHarness.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;

import app.AppHarness;
import app.auth.api.request.KeepAliveRequest;
import app.common.IdRes;
import app.common.ViewState;
import app.device.settings.locator.ServiceLocator;

import com.lanteza.MainActivity;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import org.cfe.mobile.R;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SessionTimeoutTest {

    @Rule
    public final AppHarness app = new AppHarness();

    MainActivity activity;
    /**
     * Starts at zero in every test because JUnit builds a new instance for each test method.
     */
    int keepAlives;

    @Subscribe
    public void onKeepAlive(KeepAliveRequest result) {
        // Only successful keep-alives are counted, so a failed one leaves the expected totals of 1
        // and 2 unreached.
        if (result.isSuccessful()) {
            keepAlives++;
        }
    }

    /** alice signs in; the server reports a 2-minute session whose warning comes 1 minute before its end. */
    @Before
    public void logIn() {
        // With these values the warning falls 60 seconds after sign-in, which the first test
        // brackets by advancing 59 seconds and then 1 more.
        app.server.setSessionTimeout(2, 1);
        activity = app.launch();
        app.logIn(activity, "alice", "Alice-pass-1", false);
        // The login layout being hidden is the signal that sign-in finished; waits at most 5000
        // ms.
        assertTrue(app.waitFor(() -> !activity.isRootLayoutVisible(), 5000));
        // Registration happens only after the sign-in wait, so only results posted from here on
        // reach onKeepAlive.
        ServiceLocator.get(Bus.class).register(this);
    }

    /** Moves the app's clock on, ten seconds at a time, letting the server's answers come back between steps. */
    void advance(int seconds) {
        // Steps are at most 10 seconds; advance(59) idles 10, 10, 10, 10, 10 and then min(10, 59 -
        // 50) = 9 seconds.
        for (int s = 0; s < seconds; s += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Math.min(10, seconds - s)));
            // The condition never holds, so the call is used only for the pause its 100 ms timeout
            // gives.
            app.waitFor(() -> false, 100);
        }
    }

    @Test
    public void warningComesWhenTheServerSaysAndStayLoggedInKeepsTheSessionAlive() {
        // One second short of the 60-second warning point, so no dialog may exist yet.
        advance(59);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        advance(1);
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(warning.isShowing());
        assertEquals(activity.getString(R.string.shared_btn_stay_logged_in),
                warning.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        tap(warning.getButton(DialogInterface.BUTTON_POSITIVE));
        // The first keep-alive is the one sent by the button tap.
        app.waitFor(() -> keepAlives == 1, 2000);
        // past the first end (2 min), before the restarted one; one keep-alive chain (at 1.5 min after the click)
        advance(110);
        // Two successes mean one more keep-alive ran within the 110 seconds, and the server still
        // holds the session past the original two-minute end.
        assertEquals(2, keepAlives);
        assertTrue(app.server.hasSession("alice"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void userInteractionRestartsTheTimer() {
        advance(50);
        // A touch at 50 seconds restarts the timer; without the restart the warning would already
        // show at 60 seconds.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        advance(50);
        // At 100 seconds in total only 50 have passed since the touch, so no warning yet; ten
        // seconds later it is 60 since the touch and the dialog shows.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        advance(10);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void timerEndLogsOutAndEndsTheServerSession() {
        // 120 seconds is the whole session, so the timer's end is reached without any warning
        // being answered.
        advance(120);
        assertTrue(app.waitFor(() -> !app.server.hasSession("alice"), 2000));
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Finishing is followed by a fresh MainActivity, the screen that hosts the login layout.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void menuLogOutReturnsToTheLoginScreenAndEndsTheServerSession() {
        // Log out in the signed-in screen's toolbar, tapped as its menu does
        app.idle();
        Toolbar toolbar = activity.findViewById(IdRes.Toolbar);
        // performIdentifierAction returns true only when an item with that id exists and its
        // action ran.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.menu_logout, 0));

        assertTrue(app.waitFor(() -> !app.server.hasSession("alice"), 2000));
        assertTrue(activity.isFinishing());
        assertFalse(ServiceLocator.get(ViewState.class).isEnabled());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Builds the activity from the intent the log-out started and checks that it opens on the
        // login layout.
        assertTrue(Robolectric.buildActivity(MainActivity.class, next).setup().get().isRootLayoutVisible());
    }
}
