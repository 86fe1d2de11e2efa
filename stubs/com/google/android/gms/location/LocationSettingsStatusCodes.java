package com.google.android.gms.location;

/** Stand-in for Google Play services' LocationSettingsStatusCodes (play-services-location). */
public final class LocationSettingsStatusCodes {
    /** The user can change the settings (turn location on). */
    public static final int RESOLUTION_REQUIRED = 6;
    /** The device can't meet the settings (no such provider). */
    public static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;

    private LocationSettingsStatusCodes() {
    }
}
