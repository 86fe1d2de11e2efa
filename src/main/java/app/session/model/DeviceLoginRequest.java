package app.session.model;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

/**
 * An Entity class specific to the Login request to be made for authentication
 * using device id.
 */
final public class DeviceLoginRequest {

    @SerializedName("deviceId")
    public final String deviceId;

    @SerializedName("loginNameToken")
    public final String usernameToken;

    public DeviceLoginRequest(@NotNull final String deviceId, final String usernameToken) {
        this.deviceId = deviceId;
        this.usernameToken = usernameToken;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getUsernameToken() {
        return this.usernameToken;
    }
}
