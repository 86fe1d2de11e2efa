package app.rest.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import app.network.async.ApiResult;

/**
 * The result class that RequestTask fills and posts; its type argument is the response type.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface CallAdapter {
    Class<? extends ApiResult> value();
}
