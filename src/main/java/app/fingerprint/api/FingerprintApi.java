package app.fingerprint.api;

import app.fingerprint.errors.FingerprintLoginErrors;
import app.fingerprint.errors.FingerprintSignErrors;
import app.fingerprint.model.FingerprintLoginRequest;
import app.rest.annotation.Body;
import app.rest.annotation.CallAdapter;
import app.rest.annotation.DELETE;
import app.rest.annotation.Post;
import app.rest.annotation.Query;

/**
 * An interface that define the "ruts" withing the webservice api.
 */
public interface FingerprintApi {

    /**
     * Login to the server
     * It is a request to "/api/FingerprintAuth/login" with FingerprintLoginRequest as body
     */
    @Post("/api/FingerprintAuth/login")
    @CallAdapter(FingerprintLoginErrors.class)
    void login(@Body FingerprintLoginRequest fingerprintLoginRequest);

    /**
     * Logout from the server
     * It is a request to "/api/FingerprintAuth" with the device id as query parameter
     */
    @DELETE("/api/FingerprintAuth")
    @CallAdapter(FingerprintSignErrors.class)
    void logout(@Query("deviceId") String deviceId);

}
