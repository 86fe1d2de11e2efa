/*
 * Signs in with a password, then checks the signed-in screen's toolbar and navigation menu. The
 * toolbar must sit above the WebView and the home page must load with HTTP 200. The menu must hold
 * four items plus log-out, with a two-item Transfers submenu, and tapping an item must load that
 * item's page. toolbar() and menu() look the views up again on every call, so a rebuilt menu is
 * read rather than an old reference.
 */
package app.ui.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import app.AppHarness;
import app.common.IdRes;

import com.lanteza.MainActivity;

import org.cfe.mobile.R;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;

/** The signed-in screen's toolbar and the bank's navigation menu in it, from a password login. */
@RunWith(RobolectricTestRunner.class)
public class SignedInToolbarTest {

    @Rule
    public final AppHarness app = new AppHarness();

    MainActivity activity;

    @Before
    public void logIn() {
        activity = app.launch();
        // The login screen has no toolbar, so its later appearance comes from the sign-in.
        assertNull(activity.findViewById(IdRes.Toolbar));
        app.logIn(activity, "alice", "Alice-pass-1", false);
        // Waits until both the login layout is hidden and the toolbar exists, at most 5000 ms.
        assertTrue(app.waitFor(() -> !activity.isRootLayoutVisible() && toolbar() != null, 5000));
        app.idle();
    }

    Toolbar toolbar() {
        return activity.findViewById(IdRes.Toolbar);
    }

    Menu menu() {
        return toolbar().getMenu();
    }

    /** Taps a menu item as the toolbar's menu does. */
    void tap(Menu menu, String title) {
        // Searches the given menu by exact title and acts on the first match only; when nothing
        // matches, the test fails with the missing title in the message.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getTitle().toString().equals(title)) {
                ((MenuBuilder) menu).performItemAction(item, 0);
                app.idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    String loadedPage() {
        // The last URL the shadowed WebView was asked to load, which the tests compare to the
        // expected page address.
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    int status(String url) throws Exception {
        // Makes a real HTTP request to the harness server and returns only the status code, such
        // as 200.
        return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
    }

    @Test
    public void theToolbarShowsAboveTheHomePageWithTheBanksItemsAndLogOut() throws Exception {
        assertTrue(toolbar().isShown());
        assertEquals(activity.getString(R.string.app_name), toolbar().getTitle().toString());
        int[] bar = new int[2];
        int[] page = new int[2];
        toolbar().getLocationOnScreen(bar);
        activity.webView.getLocationOnScreen(page);
        // bar[1] is the toolbar's top edge; top plus height at or above the WebView's top edge
        // means the toolbar ends before the page begins.
        assertTrue(toolbar().getHeight() > 0 && bar[1] + toolbar().getHeight() <= page[1]);
        assertEquals(app.server.url() + "Home", loadedPage());
        assertEquals(200, status(loadedPage()));

        Menu menu = menu();
        assertEquals("Accounts", menu.getItem(0).getTitle().toString());
        assertEquals("Transfers", menu.getItem(1).getTitle().toString());
        assertEquals("Deposit a cheque", menu.getItem(2).getTitle().toString());
        assertEquals("Settings", menu.getItem(3).getTitle().toString());
        // Unlike the other four fixed titles, the log-out title comes from the app's string
        // resources.
        assertEquals(activity.getString(R.string.shared_btn_log_out), menu.getItem(4).getTitle().toString());
        Menu transfers = menu.getItem(1).getSubMenu();
        assertEquals(2, transfers.size());
        assertEquals("Between my accounts", transfers.getItem(0).getTitle().toString());
        assertEquals("Pay a bill", transfers.getItem(1).getTitle().toString());
    }

    @Test
    public void aTapOnAChildOrAPlainItemLoadsItsPage() throws Exception {
        // Item 1 is Transfers; its submenu holds the child items.
        tap(menu().getItem(1).getSubMenu(), "Pay a bill");
        assertEquals(app.server.url() + "Transfers/Bills", loadedPage());
        assertEquals(200, status(loadedPage()));

        tap(menu(), "Accounts");
        assertEquals(app.server.url() + "Accounts/Summary", loadedPage());
        assertEquals(200, status(loadedPage()));
        // shown once more, the menu still holds each item once
        activity.invalidateOptionsMenu();
        app.idle();
        // 5 is four navigation items plus log-out; a rebuild that added the items again would give
        // a larger count.
        assertEquals(5, menu().size());
    }
}
