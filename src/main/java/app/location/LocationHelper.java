package app.location;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Looper;

import app.core.model.ConfigStub;
import app.core.model.StateStub;
import app.device.settings.locator.ServiceLocator;
import javax.inject.Inject;
import app.report.DialogConstants;
import com.squareup.otto.Bus;
import app.ui.dialog.DialogManager;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import org.cfe.mobile.R;

/**
 * An helper class to handle the GPS.
 */
public final class LocationHelper {
    @Inject
    public Bus bus;
    public FusedLocationProviderClient fusedClient;
    public LocationRequest locationRequest;
    public LocationCallback locationCallback;
    public LocationSettingsRequest settingsRequest;

    /**
     * Default Constructor
     */
    public LocationHelper() {
    }

    /**
     * Returns the event bus that location events are posted on
     */
    public static final Bus getBus(final LocationHelper helper) {
        return helper.bus;
    }

    /**
     * Opens the dialog prompting to change the location service's settings
     */
    public static final void promptSettingsDialog(final LocationHelper helper, final Activity activity) {
        helper.showSettingsDialog(activity);
    }

    /**
     * Returns the fused location client
     */
    public static final FusedLocationProviderClient getFusedClient(final LocationHelper helper) {
        return helper.fusedClient;
    }

    /**
     * Opens the dialog prompting that location is unavailable
     */
    public static final void promptUnavailableDialog(final LocationHelper helper, final Activity activity) {
        helper.showUnavailableDialog(activity);
    }

    /**
     * Returns the location callback
     */
    public static final LocationCallback getLocationCallback(final LocationHelper helper) {
        return helper.locationCallback;
    }

    /**
     * Returns the location request
     */
    public static final LocationRequest getLocationRequest(final LocationHelper helper) {
        return helper.locationRequest;
    }

    /**
     * Removes the callback to location updates
     */
    public static final void stopLocationUpdates(final LocationHelper helper) {
        helper.removeLocationUpdates();
    }

    /**
     * Build the location settings request object based on the location config object
     */
    public final void buildSettingsRequest() {
        final LocationSettingsRequest.Builder b = new LocationSettingsRequest.Builder();
        b.addLocationRequest(locationRequest);
        settingsRequest = b.build();
    }

    /**
     * Init the location callback
     */
    public final void initLocationCallback(final Activity activity) {
        locationCallback = new LocationCallbackHandler(this, activity);
    }

    /**
     * Create a request to get location
     */
    public final void createLocationRequest() {
        //Create a new request
        locationRequest = new LocationRequest();
        //Set the update interval
        locationRequest.setInterval(3000);
        //Set the desired update interval
        locationRequest.setFastestInterval(1500);
        //Set the accuracy to high
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Opens the dialog prompting to change the location service's settings
     *
     * @param activity Activity reference
     */
    public final void showSettingsDialog(final Activity activity) {
        final DialogManager dialogManager = ServiceLocator.get(DialogManager.class);
        dialogManager.showConfirmDialog(
                activity,
                activity.getString(R.string.shared_title_dialog_attention),
                activity.getString(R.string.location_error_turn_on_location_service),
                activity.getString(R.string.shared_btn_settings),
                activity.getString(R.string.shared_btn_cancel),
                new SettingsClickListener(activity), null, DialogConstants.LOCATION_SETTINGS);
    }

    /**
     * Opens the dialog prompting that location is unavailable
     *
     * @param activity Activity reference
     */
    public final void showUnavailableDialog(final Activity activity) {
        final DialogManager dialogManager = ServiceLocator.get(DialogManager.class);
        dialogManager.showMessage(activity,
                activity.getString(R.string.shared_title_dialog_attention),
                activity.getString(R.string.location_error_location_service_unavailable),
                DialogConstants.LOCATION_UNAVAILABLE);
    }

    /**
     * Remove the callback to location updates.
     */
    public final void removeLocationUpdates() {
        //Clear the fusedLocationClient by removing the location callback from the request
        fusedClient.removeLocationUpdates(locationCallback).addOnCompleteListener(task ->
        {
            bus.post(new ConfigStub());
        });
    }

    /**
     * Request a location.
     * Should be called after an corresponding location permission has been granted
     */
    @SuppressLint("MissingPermission")
    public final void requestLocation(final Activity activity) {

        //Fetch an instance of the fusedLocation service
        fusedClient = LocationServices.getFusedLocationProviderClient(activity);
        //Initialize the location callback. Used in the locationClient
        initLocationCallback(activity);
        //Instantiate a request that will hold the type of requests desired
        createLocationRequest();
        //Generate a location settings request
        SettingsClient client = null;
        buildSettingsRequest();
        //Initialize location settings client
        client = LocationServices.getSettingsClient(activity);

        //Request availability for location
        Task<LocationSettingsResponse> task = client.checkLocationSettings(settingsRequest);

        //When available
        task.addOnSuccessListener(new OnSuccessListener()
        {
            private void handleSettings(LocationSettingsResponse lsr) {
                //Notify the event that we expect a gps location
                LocationHelper.this.bus.post(new StateStub());

                //Get a location
                LocationHelper.this.fusedClient.requestLocationUpdates(LocationHelper.this.locationRequest, LocationHelper.this.locationCallback,
                        Looper.getMainLooper());
            }

            @Override
            public void onSuccess(Object object) {//NOSONAR
                handleSettings((LocationSettingsResponse) object);
            }
        }
        )
                //When not available
                .addOnFailureListener(new OnFailureListener()
                {
                    private void promptDialog(Exception e) {
                        //For any resolvable error
                        if (((ApiException) e).getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                            //Show the location request form
                            LocationHelper.this.showSettingsDialog(activity);
                        }
                        else {
                            LocationHelper.this.showUnavailableDialog(activity);
                        }
                    }

                    public void onFailure(Exception e) {
                        promptDialog(e);
                    }
                });

    }
}
