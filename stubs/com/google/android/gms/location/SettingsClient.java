package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Google Play services' SettingsClient (play-services-location), answering from Android's
 * LocationManager: the settings are met when the provider that each request calls for is on; a provider that is off
 * fails with RESOLUTION_REQUIRED, one the device lacks with SETTINGS_CHANGE_UNAVAILABLE.
 */
public class SettingsClient {
    private final LocationManager manager;

    SettingsClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        for (LocationRequest r : request.requests) {
            if (!manager.getAllProviders().contains(r.provider())) {
                return new Task<>(null, new ApiException(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE));
            }
            if (!manager.isProviderEnabled(r.provider())) {
                return new Task<>(null, new ApiException(LocationSettingsStatusCodes.RESOLUTION_REQUIRED));
            }
        }
        return new Task<>(new LocationSettingsResponse(), null);
    }
}
