package app.gartetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.AppHarness;
import app.cache.LookupStrings;
import app.cache.ObfuscatedStrings;
import app.common.ViewState;
import app.device.settings.locator.ServiceLocator;
import app.media.TextFormatter;

import com.lanteza.MainActivity;
import com.lanteza.MainApplication;


import org.cfe.mobile.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The login screen's Fast Balance button: the device's balances in the drawer, without a login. */
@RunWith(RobolectricTestRunner.class)
public class FastBalanceDrawerTest {

    @Rule
    public final AppHarness app = new AppHarness();

    /**
     * Alice's device as the bank knows it: its id where MainApplication.loadStoredValue reads it, and her login-name
     * token as a remembered login saves it. The login screen's pre-authentication then opens its Fast Balance session.
     */
    public static MainActivity launchAlicesDevice(AppHarness app) {
        MainApplication.storage.putEncrypted(ObfuscatedStrings.decode("", -29), "device-alice", true);
        MainApplication.saveSetting("7d1f0c2a9b3e4d5f8a6b1c2d3e4f5a6b");
        MainActivity activity;
        // The bank answers once the screen is up, as over a real network: AuthenticationFragment.onViewCreated
        // resets the session state after onCreateView has sent the pre-authentication.
        synchronized (app.server) {
            activity = app.launch();
        }
        assertTrue(app.waitFor(() -> ServiceLocator.get(ViewState.class).getTitle() != null, 5000));
        // Fast Balance on (the flag hasValidSession reads). Under the string-table stand-in this is the device id's
        // key too, so it is set once the device id has done its work.
        MainApplication.storage.set(LookupStrings.decode(-29, ""), "true");
        return activity;
    }

    @Test
    public void drawerListsTheServersAccountsForADeviceWithFastBalance() {
        MainActivity activity = launchAlicesDevice(app);

        activity.findViewById(R.id.GarteTorButton).performClick();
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
    public void drawerShowsTheInstructionForADeviceWithoutFastBalance() {
        MainActivity activity = app.launch();

        activity.findViewById(R.id.GarteTorButton).performClick();
        app.idle();

        assertEquals(activity.getString(R.string.gartetor_title_fast_balance_instruction),
                ((TextView) activity.findViewById(R.id.InstructionTitle)).getText().toString());
        assertNull(((ListView) activity.findViewById(R.id.GarteTorList)).getAdapter());
    }

    @Test
    public void anEndedSessionIsDroppedAndTheDeviceLogsInAgain() {
        MainActivity activity = launchAlicesDevice(app);
        app.server.expireSessions();

        activity.findViewById(R.id.GarteTorButton).performClick();
        View error = activity.findViewById(R.id.error_no_fast_balances);
        assertTrue(app.waitFor(() -> error.getVisibility() == View.VISIBLE, 5000));

        // The 401 reset the session and sent the device's pre-authentication, whose answer (no session: the device
        // id is unreadable under the stand-in, see above) ends in the generic error.
        assertNull(ServiceLocator.get(ViewState.class).getTitle());
        assertEquals(activity.getString(R.string.shared_errSystemGeneral),
                ((TextView) activity.findViewById(R.id.tv_no_fast_balances)).getText().toString());
    }
}
