/*
 * Immutable body of a credential login request; Gson writes each m-prefixed field under its
 * annotated key, so mPassword goes out as password.
 */
package app.session.model;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

/**
 * An Entity class specific to the Login request to be made for authentication.
 */
final public class LoginRequest {

    @SerializedName("loginName")
    public final String mLoginName;

    @SerializedName("password")
    public final String mPassword;

    /**
     * This is a primitive boolean, so it is always written as true or false and is never left out
     * the way a null string would be.
     */
    @SerializedName("rememberMe")
    public final boolean mRememberMe;

    @SerializedName("loginNameToken")
    public final String mUsernameToken;

    public LoginRequest(final String loginName, @NotNull final String password, final boolean rememberMe, final String usernameToken) {
        this.mLoginName = loginName;
        this.mPassword = password;
        this.mRememberMe = rememberMe;
        this.mUsernameToken = usernameToken;
    }
}
