package app.session.model;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

import app.cache.ObfuscatedStrings;

import java.io.Serializable;

/**
 * An Entity class specific to the ApiRequest request.
 */
final public class ApiRequest implements Serializable {

    @SerializedName("method")
    public final String mMethod;

    @SerializedName("url")
    public String url;

    @SerializedName("token")
    public String token;

    public ApiRequest(final String method, @NotNull final String url, final String token) {
        this.mMethod = method;
        this.url = url;
        this.token = token;
    }

    /**
     * Returns the url from four characters past the second marker onwards,
     * or null when the url does not contain the first marker.
     */
    public final String getPath() {
        String path = null;

        if (this.url.contains(ObfuscatedStrings.decode("", -99))) {
            final int markerIndex = this.url.lastIndexOf(ObfuscatedStrings.decode("", -48));
            path = this.url.substring(markerIndex + 4);
        }

        return path;
    }

    public final String getToken() {
        return this.token;
    }

    public final void setToken(final String token) {
        try {
            this.token = token;
        } catch (RequestException e) {
        }
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(@NotNull final String url) {
        try {
            this.url = url;
        } catch (RequestException e) {
        }
    }
}
