/*
 * Holds the app status payload that Gson fills from JSON, covering version thresholds, maintenance
 * banner text, colors and times, a masked login name, and messages for an outdated app or OS. The
 * class has no constructor or setters, so a key missing from the JSON leaves its field null and
 * the matching getter returns null.
 */
package app.session.model;

import com.google.gson.annotations.SerializedName;

/**
 * App status
 */
public class AppStatus {

    @SerializedName("latestAppVersion")
    public String latestAppVersion;

    @SerializedName("maintenanceMsg")
    public String maintenanceMessage;

    /**
     * The JSON key is spelled differently from the field name, and Gson matches only the annotated
     * key, so both color keys must stay as the payload sends them.
     */
    @SerializedName("maitenanceMsgBgColor")
    public String maintenanceMsgBgColor;

    /**
     * Start and end times arrive as raw strings and are not parsed here.
     */
    @SerializedName("maintenanceMsgEndDt")
    public String maintenanceMsgEndDt;

    @SerializedName("maitenanceMsgFontColor")
    public String maintenanceMsgFontColor;

    @SerializedName("maintenanceMsgStartDt")
    public String maintenanceMsgStartDt;

    /**
     * The key is maskedLoginName while the field and getter say user name.
     */
    @SerializedName("maskedLoginName")
    public String maskedUserName;

    @SerializedName("minAppVersion")
    public String minAppVersion;

    @SerializedName("minOSVersion")
    public String minOSVersion;

    @SerializedName("newAppAvailableMessage")
    public String newAppAvailableMessage;

    @SerializedName("unsupportedAppMessage")
    public String unsupportedAppMessage;

    @SerializedName("unsupportedOSMessage")
    public String unsupportedOSMessage;


    public String getLatestAppVersion() {
        return this.latestAppVersion;
    }

    public String getMaintenanceMessage() {
        return this.maintenanceMessage;
    }

    public String getMaintenanceMsgBgColor() {
        return this.maintenanceMsgBgColor;
    }

    public String getMaintenanceMsgEndDt() {
        return this.maintenanceMsgEndDt;
    }

    public String getMaintenanceMsgFontColor() {
        return this.maintenanceMsgFontColor;
    }

    public String getMaintenanceMsgStartDt() {
        return this.maintenanceMsgStartDt;
    }

    public String getMaskedUserName() {
        return this.maskedUserName;
    }

    public String getMinAppVersion() {
        return this.minAppVersion;
    }

    public String getMinOSVersion() {
        return this.minOSVersion;
    }

    public String getNewAppAvailableMessage() {
        return this.newAppAvailableMessage;
    }

    public String getUnsupportedAppMessage() {
        return this.unsupportedAppMessage;
    }

    public String getUnsupportedOSMessage() {
        return this.unsupportedOSMessage;
    }
}
