/*
 * Tests the location flow behind the locations page's near-me link. The activity asks for the
 * fine-location permission, reads a GPS fix, posts it on the Otto bus and hands it to the page, or
 * shows an alert when location is off. The test class registers itself on the app's bus, so
 * onLocation collects every Location posted. The shadowed LocationManager sets provider state and
 * the last known fix and exposes the update listeners. openLocationsPage must run before
 * answerPermission, since it launches the activity and taps the link that leads to the permission
 * request.
 */
package app.location;

import static app.AppHarness.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import app.AppHarness;
import app.cache.ObfuscatedStrings;
import app.device.settings.locator.ServiceLocator;

import com.lanteza.MainActivity;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import org.cfe.mobile.R;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {

    @Rule
    public final AppHarness app = new AppHarness();

    /**
     * Locations received from the bus, in order; it stays empty whenever no fix was delivered.
     */
    private final List<Location> posted = new ArrayList<>();
    private ShadowLocationManager locationManager;

    @Subscribe
    public void onLocation(Location location) {
        posted.add(location);
    }

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // Shadow of the application's LocationManager.
        locationManager = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
    }

    /** Taps the login screen's ATM/branch button, which opens the locations page, and the page's "near me" link. */
    private MainActivity openLocationsPage(boolean allowed) throws Exception {
        // Granting before launch lets the near-me link go straight to the location; otherwise the
        // app asks, and answerPermission replies.
        if (allowed) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        MainActivity activity = app.launch();
        // Registering on the app's bus is what routes posted locations to onLocation.
        ServiceLocator.get(Bus.class).register(this);
        tap(activity.findViewById(R.id.ButtonAtmBranchSearch));
        app.tapLink(activity, "Find ATMs and branches near me");
        return activity;
    }

    /** The permission dialog's answer, as Android hands it back. */
    private void answerPermission(MainActivity activity, boolean allow) {
        int result = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // Called directly with MainActivity's request code, as Android would after the user
        // answers. Granting first means a later permission check agrees with the result passed
        // here.
        activity.onRequestPermissionsResult(MainActivity.REQUEST_LOCATION,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{result});
        app.idle();
    }

    @Test
    public void locationsPageAsksForThePermissionThenGetsTheLocationAndStops() throws Exception {
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(18.47);
        here.setLongitude(-66.11);
        // The last known GPS fix is what the app reads once the permission is granted.
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        MainActivity activity = openLocationsPage(false);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(posted.isEmpty());

        answerPermission(activity, true);

        // Exactly one location is posted, the page gets near with the coordinates as strings, and
        // no update listener remains, so the app has stopped listening.
        assertEquals(1, posted.size());
        assertEquals("near(\"18.47\",\"-66.11\")", app.answer(activity));
        assertTrue(locationManager.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void aDeniedPermissionHandsThePageNothing() throws Exception {
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity activity = openLocationsPage(false);

        answerPermission(activity, false);

        assertTrue(posted.isEmpty());
        // A denial posts nothing, calls nothing on the page and shows no alert.
        assertNull(app.answer(activity));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void locationOffShowsTheSettingsPromptWhoseButtonOpensTheSettings() throws Exception {
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, false);

        MainActivity activity = openLocationsPage(true);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.location_error_turn_on_location_service),
                shadowOf(dialog).getMessage().toString());
        // The positive button starts an activity whose action is the one the app decodes for the
        // settings screen.
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        app.idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(ObfuscatedStrings.decode("", 3), settings.getAction());
        assertTrue(posted.isEmpty());
        assertNull(app.answer(activity));
    }

    @Test
    public void locationTurnedOffWhileWaitingShowsUnavailableAndStops() throws Exception {
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity activity = openLocationsPage(true);
        // With GPS on, the app waits for a fix with a single update listener.
        assertEquals(1, locationManager.getLocationUpdateListeners().size());

        // Turning the provider off while waiting shows the unavailable alert and removes that
        // listener.
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        app.idle();

        assertEquals(activity.getString(R.string.location_error_location_service_unavailable),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(locationManager.getLocationUpdateListeners().isEmpty());
        assertTrue(posted.isEmpty());
        assertNull(app.answer(activity));
    }
}
