package com.google.android.gms.location;

/** Stand-in for Google Play services' LocationSettingsResponse (play-services-location): the settings are met. */
public class LocationSettingsResponse {

    LocationSettingsResponse() {
    }
}
