package app.location;

import static org.junit.Assert.assertEquals;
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

    private final List<Location> posted = new ArrayList<>();
    private ShadowLocationManager locationManager;

    @Subscribe
    public void onLocation(Location location) {
        posted.add(location);
    }

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        locationManager = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
    }

    /** Taps the login screen's ATM/branch button, which opens the locations page. */
    private MainActivity openLocationsPage(boolean allowed) {
        if (allowed) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        MainActivity activity = app.launch();
        ServiceLocator.get(Bus.class).register(this);
        activity.findViewById(R.id.ButtonAtmBranchSearch).performClick();
        app.idle();
        return activity;
    }

    @Test
    public void locationsPageAsksForThePermissionThenPostsTheLocationAndStops() {
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(18.47);
        here.setLongitude(-66.11);
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        MainActivity activity = openLocationsPage(false);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(posted.isEmpty());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(MainActivity.REQUEST_LOCATION,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        app.idle();

        assertEquals(1, posted.size());
        assertEquals(18.47, posted.get(0).getLatitude(), 1e-9);
        assertEquals(-66.11, posted.get(0).getLongitude(), 1e-9);
        assertTrue(locationManager.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void locationOffShowsTheSettingsPromptWhoseButtonOpensTheSettings() {
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, false);

        MainActivity activity = openLocationsPage(true);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.location_error_turn_on_location_service),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        app.idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(ObfuscatedStrings.decode("", 3), settings.getAction());
        assertTrue(posted.isEmpty());
    }

    @Test
    public void locationTurnedOffWhileWaitingShowsUnavailableAndStops() {
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity activity = openLocationsPage(true);
        assertEquals(1, locationManager.getLocationUpdateListeners().size());

        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        app.idle();

        assertEquals(activity.getString(R.string.location_error_location_service_unavailable),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(locationManager.getLocationUpdateListeners().isEmpty());
        assertTrue(posted.isEmpty());
    }
}
