/*
 * Tests the home-screen widget through the HomeScreen shadow of AppWidgetManager. Per widget id,
 * that shadow keeps the views last shown and the list notifications in order. Before each test,
 * the provider's statics are reset and its two lazy providers are made uninitialised by
 * reflection, so no earlier test's state carries over. Tests launch the app with fast balance,
 * bind widget ids, configure them through the configuration activity and send update broadcasts.
 * They wait for refreshMode to reach 2001 or 2002 before checking layouts, notifications and the
 * rows from the service's factory.
 */
package com.lanteza.features.gartetor.widget;

import static app.AppHarness.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import app.AppHarness;
import app.cache.ObfuscatedStrings;
import app.gartetor.FastBalanceDrawerTest;

import kotlin.Lazy;
import kotlin.UNINITIALIZED_VALUE;
import kotlin.jvm.functions.Function0;

import org.cfe.mobile.R;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Field;
import java.util.List;

/** The Fast Balance widget on the home screen: configured, then loaded by its provider and listed by its factory. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HomeScreen.class, AppHarness.WindowService.class})
public class GarteTorWidgetTest {

    @Rule
    public final AppHarness app = new AppHarness();

    Context context;
    HomeScreen home;
    ComponentName provider;

    /** Each test is a new app process: the provider's statics start as a process starts them. */
    @Before
    public void newProcess() throws Exception {
        GarteTorWidgetProvider.presenter = null;
        GarteTorWidgetProvider.refreshMode = 0;
        GarteTorWidgetProvider.widgetIds.clear();
        // Each lazy provider gets back its own factory, so the next access creates a new instance.
        restart(GarteTorWidgetProvider.serviceProvider, ServiceFactory.INSTANCE);
        restart(GarteTorWidgetProvider.registrarProvider, RegistrarFactory.INSTANCE);
        context = RuntimeEnvironment.getApplication();
        // Shadow.extract returns the HomeScreen shadow registered in @Config for this manager
        // instance.
        home = Shadow.extract(AppWidgetManager.getInstance(context));
        provider = new ComponentName(context, GarteTorWidgetProvider.class);
    }

    // Writes the initializer into the Lazy's private "initializer" field and the
    // UNINITIALIZED_VALUE marker into "_value", so the next access runs the initializer again; a
    // Lazy class without these two fields makes getDeclaredField throw NoSuchFieldException.
    static void restart(Lazy<?> lazy, Function0<?> initializer) throws Exception {
        Field init = lazy.getClass().getDeclaredField("initializer");
        Field value = lazy.getClass().getDeclaredField("_value");
        init.setAccessible(true);
        value.setAccessible(true);
        init.set(lazy, initializer);
        value.set(lazy, UNINITIALIZED_VALUE.INSTANCE);
    }

    /** The user puts a widget on the home screen: it is bound, and the first one enables the provider. */
    void addWidget(int id) {
        // The id is bound first so the widget exists before the enable broadcast reaches the
        // provider.
        home.bindAppWidgetId(id, provider);
        // The enable broadcast names the provider component explicitly, so only that receiver gets
        // it.
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(provider));
        app.idle();
    }

    /** The configuration screen the home screen opens, with the widget id under the key the screen reads. */
    GarteTorWidgetConfiguration configure(int id) {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(ObfuscatedStrings.decode("", 96), id);
        // setup takes the screen through create, start and resume, so its views exist before the
        // taps.
        return Robolectric.buildActivity(GarteTorWidgetConfiguration.class, intent).setup().get();
    }

    void update(int... ids) {
        // The ids travel in the standard extra, and several ids can be refreshed by one broadcast.
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids));
    }

    @Test
    public void aConfiguredWidgetListsTheAccountsInItsTheme() throws Exception {
        FastBalanceDrawerTest.launchWithFastBalance(app);
        addWidget(7);

        GarteTorWidgetConfiguration screen = configure(7);
        tap(screen.findViewById(R.id.radiobutton_darkmode));
        tap(screen.findViewById(R.id.checkbox_transparency));
        tap(screen.findViewById(R.id.button_done));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Done alone is not enough; the test waits up to 5 seconds for the provider to report the
        // value 2001.
        assertTrue(app.waitFor(() -> GarteTorWidgetProvider.refreshMode == 2001, 5000));

        GarteTorWidgetProvider widget = new GarteTorWidgetProvider();
        // A new provider instance reports the dark theme and transparency chosen for widget 7, so
        // these settings are read from outside the instance.
        assertEquals(R.layout.widget_dark, widget.getLayoutForTheme(7));
        assertTrue(widget.isTransparent(7));
        assertEquals(R.layout.widget_dark, home.shown.get(7).getLayoutId());

        RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(GarteTorWidgetService.class)
                .onGetViewFactory(new Intent(context, GarteTorWidgetService.class));
        // Three rows are expected from the accounts set up by launchWithFastBalance; index 2 is
        // the third, the Visa card.
        assertEquals(3, rows.getCount());
        RemoteViews visa = rows.getViewAt(2);
        assertEquals(R.layout.list_item_account_dark, visa.getLayoutId());
        // Applying the RemoteViews inflates a real row, so the displayed texts can be read.
        View row = visa.apply(context, new FrameLayout(context));
        assertEquals("Visa", ((TextView) row.findViewById(R.id.tv_account_name)).getText().toString());
        assertEquals("$312.75", ((TextView) row.findViewById(R.id.tv_available_balance)).getText().toString());
    }

    @Test
    public void aRefreshWithTheServerFailingShowsTheErrorState() throws Exception {
        FastBalanceDrawerTest.launchWithFastBalance(app);
        addWidget(7);
        // The failure is set only after the widget was added, so launching and adding still
        // succeed.
        app.server.fail("/api/FastBalances", 500, "Down for maintenance.");

        update(7);

        assertTrue(app.waitFor(() -> GarteTorWidgetProvider.refreshMode == 2002, 5000));
        // Widget 7 was never configured in this test, and the error state is expected in the light
        // layout.
        assertEquals(R.layout.widget_light, home.shown.get(7).getLayoutId());
    }

    @Test
    public void eachWidgetsOwnListIsToldOfTheNewAccounts() throws Exception {
        FastBalanceDrawerTest.launchWithFastBalance(app);
        addWidget(7);
        // Widget 8 is bound without another enable broadcast, since binding widget 7 already
        // enabled the provider.
        home.bindAppWidgetId(8, provider);
        GarteTorWidgetConfiguration screen = configure(8);
        tap(screen.findViewById(R.id.radiobutton_darkmode));
        tap(screen.findViewById(R.id.button_done));
        assertTrue(app.waitFor(() -> GarteTorWidgetProvider.refreshMode == 2001, 5000));
        // Clearing drops notifications from configuring widget 8, so only those caused by the
        // update are counted.
        home.listsNotified.clear();

        update(7, 8);

        assertTrue(app.waitFor(() -> home.listsNotified.size() == 2, 5000));
        // Each widget's notification names its own list view: the unconfigured widget 7 the plain
        // list, the dark widget 8 the divided list, in that order.
        assertEquals(List.of("7:" + R.id.lv_widget_accounts, "8:" + R.id.lv_widget_accounts_divided), home.listsNotified);
    }
}
