/*
 * Declares the HTTP endpoints of the WelleZo authentication flows as annotated interface methods
 * that a proxy factory turns into calls. Each method names its HTTP verb, its path and a
 * CallAdapter class that pairs a response type with a raw resource. Most flows pair an initiate
 * call with a validate or cancel call on caller-supplied paths and send the X-Request-Token
 * header. The two device-info posts instead send a DeviceInfoRequest body on fixed paths without
 * that header.
 */
package app.wellezo.auth.api;

import app.rest.annotation.Body;
import app.rest.annotation.CallAdapter;
import app.rest.annotation.DELETE;
import app.rest.annotation.Post;
import app.rest.annotation.Path;
import app.rest.annotation.Header;
import app.rest.annotation.Query;
import app.wellezo.auth.errors.CancelErrorsLoader;
import app.wellezo.auth.errors.DeviceInfoErrorsLoader;
import app.wellezo.auth.errors.InitiateErrorsLoader;
import app.wellezo.auth.errors.ListErrorsLoader;
import app.wellezo.auth.errors.NameErrorsLoader;
import app.wellezo.auth.errors.PhoneErrorsLoader;
import app.wellezo.auth.errors.RsaErrorsLoader;
import app.wellezo.auth.errors.WelleZoErrorsLoader;
import app.wellezo.auth.errors.SharedErrorsLoader;
import app.wellezo.auth.errors.ValidateErrorsLoader;
import auth.challenge.model.DeviceInfoRequest;
import auth.challenge.model.QuestionAnswer;
import auth.challenge.model.QuestionChoice;

import java.util.List;

public interface WelleZoApi {

    /**
     * Interface fields are implicitly static and final, so initialize runs once, when the
     * interface is initialized, and always yields true.
     */
    boolean initialized = initialize();

    static boolean initialize() {
        ApiHolder holder = ApiHolder.instance;
        return true;
    }

    /**
     * A class nested in an interface is implicitly public and static, so instance is created when
     * ApiHolder is first initialized.
     */
    final class ApiHolder {
        public static final ApiHolder instance = new ApiHolder();
    }

    @CallAdapter(NameErrorsLoader.class)
    @Post("/api/WelleZo/DeviceInfo")
    void sendDeviceInfo(@Body DeviceInfoRequest request);

    /**
     * initiatePath fills the /api/{initiatePath} template, which lets one declaration reach
     * different endpoints; initiateReset, initiateRsa and both phone variants share this template
     * but name different adapters.
     */
    @CallAdapter(InitiateErrorsLoader.class)
    @Post("/api/{initiatePath}")
    void initiate(@Header("X-Request-Token") String token, @Path("initiatePath") String initiatePath);

    /**
     * uniqueId fills the validatePath placeholder despite its name, and the authKey string is sent
     * as the request body.
     */
    @CallAdapter(SharedErrorsLoader.class)
    @Post("/api/{validatePath}")
    void validate(@Header("X-Request-Token") String token,@Path("validatePath") String uniqueId,  @Body String authKey);

    @CallAdapter(PhoneErrorsLoader.class)
    @Post("/api/{initiatePath}")
    void initiateReset(@Header("X-Request-Token") String token, @Path("initiatePath") String initiatePath);

    /**
     * phoneName is added as a query parameter on top of the templated path.
     */
    @CallAdapter(DeviceInfoErrorsLoader.class)
    @Post("/api/{initiatePath}")
    void initiateCallWithPhone(@Header("X-Request-Token") String token, @Path("initiatePath") String initiatePath, @Query("phoneName")String phoneName);

    @CallAdapter(SharedErrorsLoader.class)
    @Post("/api/{validatePath}")
    void validateValue(@Header("X-Request-Token") String token,@Path("validatePath") String validatePath,  @Body String value);

    /**
     * Unlike cancel, this DELETE uses WelleZoErrorsLoader, which points at the
     * dma_wellezo_errors_gen resource.
     */
    @CallAdapter(WelleZoErrorsLoader.class)
    @DELETE("/api/{cancelPath}")
    void cancelReset(@Header("X-Request-Token") String token, @Path("cancelPath") String path);

    @DELETE("/api/{cancelPath}")
    @CallAdapter(CancelErrorsLoader.class)
    void cancel(@Header("X-Request-Token") String token, @Path("cancelPath") String uniqueId);

    @CallAdapter(SharedErrorsLoader.class)
    @Post("/api/{validatePath}")
    void validateReset(@Header("X-Request-Token") String token, @Path("validatePath") String validatePath, @Body String authKey);

    /**
     * Like sendDeviceInfo, this uses a fixed path with no token header, but it is paired with
     * RsaErrorsLoader.
     */
    @CallAdapter(RsaErrorsLoader.class)
    @Post("/api/Rsa/DeviceInfo")
     void sendLoginDeviceInfo(@Body DeviceInfoRequest request);

    @CallAdapter(ListErrorsLoader.class)
    @Post("/api/{initiatePath}")
    void initiateRsa(@Header("X-Request-Token") String token, @Path("initiatePath") String initiatePath);

    /**
     * The list-body validate variants differ only in their element type: QuestionChoice items here
     * and QuestionAnswer items in validateWithKeys, both going through SharedErrorsLoader.
     */
    @CallAdapter(SharedErrorsLoader.class)
    @Post("/api/{validatePath}")
    void validateAll(@Header("X-Request-Token") String token, @Path("validatePath") String validatePath, @Body List<? extends QuestionChoice> values);

    @CallAdapter(SharedErrorsLoader.class)
    @Post("/api/{validatePath}")
    void validateWithKeys(@Header("X-Request-Token") String token, @Path("validatePath") String validatePath, @Body List<? extends QuestionAnswer> qa);

    /**
     * Has the same shape as initiateCallWithPhone but is paired with ValidateErrorsLoader.
     */
    @CallAdapter(ValidateErrorsLoader.class)
    @Post("/api/{initiatePath}")
    void initiateWithPhone(@Header("X-Request-Token") String token, @Path("initiatePath") String initiatePath, @Query("phoneName")String name);
}
