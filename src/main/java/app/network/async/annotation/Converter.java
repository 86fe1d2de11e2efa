/*
 * Method annotation kept at runtime for reflection, naming the BodyConverter class of that method.
 */
package app.network.async.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import app.network.async.BodyConverter;

/**
 * The body converter of the method; DefaultJsonBodyConverter when absent.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Converter {
    // A class, not an instance, that must extend BodyConverter.
    Class<? extends BodyConverter> value();
}
