/*
 * A method annotation with four required int settings; ServiceMethod keeps the annotation instance
 * and exposes it through hasRetryPolicy and getRetryPolicy.
 */
package app.rest.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface RetryPolicy {

    int timeoutHttpCode();
    int httpStatusCode();
    int intervalInMillis();
    int maxTimeInMillis();

}
