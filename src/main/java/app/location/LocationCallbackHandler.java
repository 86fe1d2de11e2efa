package app.location;

import android.app.Activity;

import app.core.model.ConfigStub;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

/**
 * Location Callback.
 */
public final class LocationCallbackHandler extends LocationCallback {

    public final LocationHelper locationHelper;
    public final Activity activity;

    /**
     * Default Constructor with Dependencies declared.
     */
    public LocationCallbackHandler(final LocationHelper helper, final Activity activity) {
        locationHelper = helper;
        this.activity = activity;
    }

    /**
     * Called when the status of the location availability is changed
     *
     * @param availability An object containing the availability info
     */
    @Override
    public void onLocationAvailability(final LocationAvailability availability) {
        //If the location is no longer available
        if (availability != null && !availability.isLocationAvailable()) {
            //Unregister from any future location update
            LocationHelper.stopLocationUpdates(locationHelper);
            //Notify the has location listener
            LocationHelper.getBus(locationHelper).post(new ConfigStub());
            //Notify the user that location is unavailable
            LocationHelper.promptUnavailableDialog(locationHelper, activity);
        }
    }

    /**
     * Called when the result to a request of location is available
     *
     * @param locationResult Result to the location request
     */
    @Override
    public void onLocationResult(final LocationResult locationResult) {

        if (locationResult != null) {
            //If a result has been found
            if (locationResult.getLastLocation() != null) {
                //Give it to the has location listener
                LocationHelper.getBus(locationHelper).post(locationResult.getLastLocation());

            }
            //Stop listening for location
            LocationHelper.stopLocationUpdates(locationHelper);
        }
    }
}
