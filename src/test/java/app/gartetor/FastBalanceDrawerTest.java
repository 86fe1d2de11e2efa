package app.gartetor;

import static app.AppHarness.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.AppHarness;
import app.common.ViewState;
import app.device.settings.locator.ServiceLocator;
import app.media.TextFormatter;

import com.lanteza.MainActivity;

import java.io.IOException;

import org.cfe.mobile.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The login screen's Fast Balance button: the device's balances in the drawer, without a login. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHarness.WindowService.class)
public class FastBalanceDrawerTest {

    @Rule
    public final AppHarness app = new AppHarness();

    /**
     * Alice signs in on a new device and turns Fast Balance on in the bank's Settings page (the bank's side, then the
     * page's link to the app), then starts the app again: its pre-authentication opens the device's Fast Balance
     * session.
     */
    public static MainActivity launchWithFastBalance(AppHarness app) throws IOException {
        MainActivity activity = app.launch();
        app.logIn(activity, "alice", "Alice-pass-1", false);
        assertTrue(app.server.setFastBalance("alice", true));
        app.tapLink(activity, "/Settings", "Turn Fast Balance on");
        assertEquals("saved()", app.answer(activity));
        activity = restart(app);
        assertTrue(app.waitFor(() -> ServiceLocator.get(ViewState.class).getTitle() != null, 5000));
        return activity;
    }

    static MainActivity restart(AppHarness app) {
        app.controller.pause().stop().destroy();
        // The bank answers once the screen is up, as over a real network: AuthenticationFragment.onViewCreated
        // resets the session state after onCreateView has sent the pre-authentication.
        synchronized (app.server) {
            return app.launch();
        }
    }

    @Test
    public void drawerListsTheServersAccountsForADeviceWithFastBalance() throws IOException {
        MainActivity activity = launchWithFastBalance(app);

        tap(activity.findViewById(R.id.GarteTorButton));
        ListView list = activity.findViewById(R.id.GarteTorList);
        assertTrue(app.waitFor(() -> list.getAdapter() != null, 5000));

        ListAdapter rows = list.getAdapter();
        assertEquals(3, rows.getCount());
        View everyday = rows.getView(0, null, list);
        assertEquals("Everyday", text(everyday, R.id.tv_account_name));
        assertEquals("$1,423.40", text(everyday, R.id.tv_available_balance));
        assertEquals("Current $1,523.40", text(everyday, R.id.tv_current_balance));
        // A liability shows its ledger balance alone, also on a recycled row, and is read out as an amount.
        View visa = rows.getView(2, everyday, list);
        assertEquals("Visa", text(visa, R.id.tv_account_name));
        assertEquals("$312.75", text(visa, R.id.tv_available_balance));
        assertEquals("", text(visa, R.id.tv_current_balance));
        assertEquals(ServiceLocator.get(TextFormatter.class).formatAmount(312.75),
                visa.findViewById(R.id.tv_available_balance).getContentDescription());
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void drawerShowsTheInstructionOnceFastBalanceIsTurnedOff() throws IOException {
        MainActivity activity = app.launch();
        app.logIn(activity, "alice", "Alice-pass-1", false);
        app.server.setFastBalance("alice", true);
        app.tapLink(activity, "/Settings", "Turn Fast Balance on");
        app.server.setFastBalance("alice", false);
        app.tapLink(activity, "/Settings", "Turn Fast Balance off");
        activity = restart(app);

        tap(activity.findViewById(R.id.GarteTorButton));
        app.idle();

        assertEquals(activity.getString(R.string.gartetor_title_fast_balance_instruction),
                ((TextView) activity.findViewById(R.id.InstructionTitle)).getText().toString());
        assertNull(((ListView) activity.findViewById(R.id.GarteTorList)).getAdapter());
    }

    @Test
    public void anEndedSessionIsDroppedAndTheDeviceLogsInAgain() throws IOException {
        MainActivity activity = launchWithFastBalance(app);
        String ended = ServiceLocator.get(ViewState.class).getTitle();
        app.server.expireSessions();

        // the 401 resets the session and sends the device's pre-authentication, which opens a new one
        tap(activity.findViewById(R.id.GarteTorButton));
        ListView list = activity.findViewById(R.id.GarteTorList);
        assertTrue(app.waitFor(() -> list.getAdapter() != null, 5000));

        assertEquals(3, list.getAdapter().getCount());
        assertNotEquals(ended, ServiceLocator.get(ViewState.class).getTitle());
    }
}
