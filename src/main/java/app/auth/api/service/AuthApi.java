/*
 * Declarative REST contract in which each void method maps to a path through @Get or @Post, and
 * @CallAdapter names the ResponseFetcher subclass for its result. AuthApiModule turns it into a
 * proxy, and NavigationController calls getNavigationMenu and then subscribes for the
 * GetNavigationMenuRequest on the bus.
 */
package app.auth.api.service;

import app.session.model.DeviceLoginRequest;
import app.auth.api.request.GetNavigationMenuRequest;
import app.auth.api.request.KeepAliveRequest;
import app.auth.api.request.LoginRequest;
import app.auth.api.request.LogoutRequest;
import app.auth.api.request.PreAuthLegacyRequest;
import app.auth.api.request.PreAuthRequest;
import app.rest.annotation.Body;
import app.rest.annotation.CallAdapter;
import app.rest.annotation.Post;
import app.rest.annotation.Get;
import app.rest.annotation.Query;

public interface AuthApi {


    @Get("keepalive.aspx")
    @CallAdapter(KeepAliveRequest.class)
    void keepAlive();

    @Post("/api/Authentication/login")
    @CallAdapter(LoginRequest.class)
    void login(@Body app.session.model.LoginRequest request);

    /**
     * preAuthenticate and preAuthenticateLegacy post the same body type to the same path and
     * differ only in the adapter class that handles the result.
     */
    @Post("/api/Authentication/PreAuth")
    @CallAdapter(PreAuthRequest.class)
    void preAuthenticate(@Body DeviceLoginRequest request);

    /**
     * logoutReason travels as a query parameter, not in the body.
     */
    @Post("/api/Authentication/logout")
    @CallAdapter(LogoutRequest.class)
    void logout(@Query("logoutReason") String logoutReason);

    @Get("/api/NavigationMenu")
    @CallAdapter(GetNavigationMenuRequest.class)
    void getNavigationMenu();

    @Post("/api/Authentication/PreAuth")
    @CallAdapter(PreAuthLegacyRequest.class)
    void preAuthenticateLegacy(@Body DeviceLoginRequest request);

    /**
     * Interface fields are implicitly static and final, so initialize runs once while the
     * interface initializes, and the value is always true.
     */
    final boolean initialized = initialize();

    final static class AuthApiHolder {

        public final static AuthApiHolder instance;

        static {
            instance = new AuthApiHolder();
        }
    }

    static boolean initialize() {
        try {
            // Reading the field forces the holder class to initialize.
            AuthApiHolder holder = AuthApiHolder.instance;
        } catch (AuthApiException unused) {
        }
        return true;
    }

}
