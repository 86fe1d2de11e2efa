/*
 * Holds a device id, an auth token and a creation timestamp, which Gson writes under fixed JSON
 * keys. getInstance fills all three and stamps the current time using a decoded time zone and
 * pattern. getOrderedPayload joins the fields in a fixed order: device id, token, then timestamp.
 */
package app.fingerprint.model;

import com.google.gson.annotations.SerializedName;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.cache.ObfuscatedStrings;

public class FingerprintData {

    public static final String ISO_8601_DATE_FORMAT = "";
    public static final String TIME_ZONE = "UTC";

    @SerializedName("deviceId")
    public String mDeviceId;
    @SerializedName("authToken")
    public String mAuthToken;
    @SerializedName("timestamp")
    public String mTimeStamp;

    /**
     * this method is used to get an instance of FingerprintData
     */
    public static FingerprintData getInstance(final String deviceId, final String authToken) {
        final FingerprintData fingerprintData = new FingerprintData();
        fingerprintData.mDeviceId = deviceId;
        fingerprintData.mAuthToken = authToken;

        TimeZone timeZone = TimeZone.getTimeZone(ObfuscatedStrings.decode("", -9 - 29));
        DateFormat sdf = new SimpleDateFormat(ObfuscatedStrings.decode("", 118),
            Locale.getDefault());
        sdf.setTimeZone(timeZone);

        // The time is read once here, so later calls to getOrderedPayload on the same instance
        // give the same text.
        fingerprintData.mTimeStamp = sdf.format(new Date());
        return fingerprintData;
    }

    /**
     * returns the fingerprintData fields concatenated
     */
    public String getOrderedPayload() {
        // A null field is appended as the text null rather than failing.
        StringBuilder builder = new StringBuilder();
        builder.append(mDeviceId);
        builder.append("");
        builder.append(mAuthToken);
        builder.append("");
        return builder.append(mTimeStamp).toString();
    }
}
