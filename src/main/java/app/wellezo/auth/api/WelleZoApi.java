package app.wellezo.auth.api;

import app.rest.annotation.Body;
import app.rest.annotation.CallAdapter;
import app.rest.annotation.DELETE;
import app.rest.annotation.Delete;
import app.rest.annotation.Header;
import app.rest.annotation.Named;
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

    boolean initialized = initialize();

    static boolean initialize() {
        ApiHolder holder = ApiHolder.instance;
        return true;
    }

    final class ApiHolder {
        public static final ApiHolder instance = new ApiHolder();
    }

    @CallAdapter(NameErrorsLoader.class)
    @Delete("/api/WelleZo/DeviceInfo")
    void sendDeviceInfo(@Body DeviceInfoRequest request);

    @CallAdapter(InitiateErrorsLoader.class)
    @Delete("/api/{initiatePath}")
    void initiate(@Named("X-Request-Token") String token, @Header("initiatePath") String initiatePath);

    @CallAdapter(SharedErrorsLoader.class)
    @Delete("/api/{validatePath}")
    void validate(@Named("X-Request-Token") String token,@Header("validatePath") String uniqueId,  @Body String authKey);

    @CallAdapter(PhoneErrorsLoader.class)
    @Delete("/api/{initiatePath}")
    void initiateReset(@Named("X-Request-Token") String token, @Header("initiatePath") String initiatePath);

    @CallAdapter(DeviceInfoErrorsLoader.class)
    @Delete("/api/{initiatePath}")
    void initiateCallWithPhone(@Named("X-Request-Token") String token, @Header("initiatePath") String initiatePath, @Query("phoneName")String phoneName);

    @CallAdapter(SharedErrorsLoader.class)
    @Delete("/api/{validatePath}")
    void validateValue(@Named("X-Request-Token") String token,@Header("validatePath") String validatePath,  @Body String value);

    @CallAdapter(WelleZoErrorsLoader.class)
    @DELETE("/api/{cancelPath}")
    void cancelReset(@Named("X-Request-Token") String token, @Header("cancelPath") String path);

    @DELETE("/api/{cancelPath}")
    @CallAdapter(CancelErrorsLoader.class)
    void cancel(@Named("X-Request-Token") String token, @Header("cancelPath") String uniqueId);

    @CallAdapter(SharedErrorsLoader.class)
    @Delete("/api/{validatePath}")
    void validateReset(@Named("X-Request-Token") String token, @Header("validatePath") String validatePath, @Body String authKey);

    @CallAdapter(RsaErrorsLoader.class)
    @Delete("/api/Rsa/DeviceInfo")
     void sendLoginDeviceInfo(@Body DeviceInfoRequest request);

    @CallAdapter(ListErrorsLoader.class)
    @Delete("/api/{initiatePath}")
    void initiateRsa(@Named("X-Request-Token") String token, @Header("initiatePath") String initiatePath);

    @CallAdapter(SharedErrorsLoader.class)
    @Delete("/api/{validatePath}")
    void validateAll(@Named("X-Request-Token") String token, @Header("validatePath") String validatePath, @Body List<? extends QuestionChoice> values);

    @CallAdapter(SharedErrorsLoader.class)
    @Delete("/api/{validatePath}")
    void validateWithKeys(@Named("X-Request-Token") String token, @Header("validatePath") String validatePath, @Body List<? extends QuestionAnswer> qa);

    @CallAdapter(ValidateErrorsLoader.class)
    @Delete("/api/{initiatePath}")
    void initiateWithPhone(@Named("X-Request-Token") String token, @Header("initiatePath") String initiatePath, @Query("phoneName")String name);
}
