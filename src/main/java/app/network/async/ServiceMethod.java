/*
 * Reads one service interface method's annotations in the constructor and keeps the results as
 * request settings: the HTTP verb and relative URL, fixed headers, converter and adapter classes,
 * response and body types, and the multipart, streaming, async and retry flags. Method-level
 * annotations are parsed first, then parameter annotations, and each getter only returns what
 * those two passes stored. Anything not set by an annotation stays null or false, such as headers
 * when no @Headers is present or relativeUrl when no verb annotation is present.
 */
package app.network.async;

import android.support.annotation.NonNull;

import app.rest.annotation.Async;
import app.rest.annotation.Body;
import app.rest.annotation.CallAdapter;
import app.network.async.annotation.Converter;
import app.rest.annotation.DELETE;
import app.rest.annotation.Post;
import app.rest.annotation.Get;
import app.rest.annotation.Path;
import app.rest.annotation.Headers;
import app.rest.annotation.Multipart;
import app.rest.annotation.Part;
import app.rest.annotation.Patch;
import app.rest.annotation.Put;
import app.rest.annotation.Query;
import app.rest.annotation.Streaming;
import app.rest.annotation.Unencoded;

import com.pridalia.restclient.DefaultJsonBodyConverter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ServiceMethod {
    public String httpMethod;
    public String relativeUrl;
    public Method method;
    public Class<? extends BodyConverter> converterClass;
    public Map<String, String> headers;
    public Class<? extends ApiResult> adapterClass;
    public Annotation[] parameterAnnotations;
    public BaseUrlSource baseUrlSource;
    public Type responseType;
    public boolean multipart;
    public Type bodyType;
    public boolean streaming;
    public app.rest.annotation.RetryPolicy retryPolicy;
    public boolean async;

    public ServiceMethod(Method method, BaseUrlSource baseUrlSource) {
        this.method = method;
        this.baseUrlSource = baseUrlSource;
        // Set before parsing, so a @Converter found by parseMethodAnnotations overrides this
        // default instead of being overwritten by it.
        this.converterClass = DefaultJsonBodyConverter.class;
        parseMethodAnnotations();
        parseParameterAnnotations();
    }

    /**
     * Returns the first type argument of the class's generic superclass, or null when that
     * superclass is not parameterized; for an adapter declared as extending Base<User>, the result
     * is User.
     */
    public final Type getSuperTypeArgument(Class<?> adapterClass) {
        try {
            Type type = adapterClass.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        } catch (NetworkException exception) {
        }
        return null;
    }

    public boolean isAsync() {
        return this.async;
    }

    @NonNull
    public Class<? extends BodyConverter> getConverterClass() {
        return this.converterClass;
    }

    public BaseUrlSource getBaseUrlSource() {
        return this.baseUrlSource;
    }

    /**
     * parse of the derived method annotations by writing intermediate outputs to the relative class
     * member information
     */
    public final void parseMethodAnnotations() {
        // retrieve any endpoint URL specifically specified for this method
        String methodEndpoint = null;

        // go through the annotations on the method
        for (Annotation annotation : method.getAnnotations()) {
            Class<? extends Annotation> type = annotation.annotationType();
            // Each verb branch sets httpMethod from AnnotationNames and the endpoint, so if a
            // method carries more than one verb annotation, whichever is visited last wins.
            if (type == Get.class) {
                this.httpMethod = AnnotationNames.lookupName(type);
                //Obtain the value of the @Get annotation
                methodEndpoint = ((Get) annotation).value();
            } else if (type == DELETE.class) {
                this.httpMethod = AnnotationNames.lookupName(type);
                //Obtain the value of the @DELETE annotation
                methodEndpoint = ((DELETE) annotation).value();

            } else if (type == Put.class) {
                this.httpMethod = AnnotationNames.lookupName(type);
                //Obtain the value of the @Put annotation
                methodEndpoint = ((Put) annotation).value();

            } else if (type == Post.class) {
                this.httpMethod = AnnotationNames.lookupName(type);
                //Obtain the value of the @Post annotation
                methodEndpoint = ((Post) annotation).value();

            } else if (type == Patch.class) {
                this.httpMethod = AnnotationNames.lookupName(type);
                //Obtain the value of the @Patch annotation
                methodEndpoint = ((Patch) annotation).value();

            } else if (type == CallAdapter.class) {

                // The response type comes from the adapter's generic superclass, so a
                // non-parameterized adapter leaves responseType null.
                adapterClass = ((CallAdapter) annotation).value();
                responseType = getSuperTypeArgument(adapterClass);
            } else if (type == Async.class) {
                async = ((Async) annotation).value();

            } else if (type == Streaming.class) {
                streaming = ((Streaming) annotation).value();

            } else if (type == app.rest.annotation.RetryPolicy.class) {
                // The annotation instance itself is kept, and its four int settings are read later
                // through getRetryPolicy.
                retryPolicy = (app.rest.annotation.RetryPolicy) annotation;
            } else if (type == Converter.class) {
                converterClass = ((Converter) annotation).value();

            } else if (type == Headers.class) {
                // Each entry must contain a colon and is split at the first one: "Accept:
                // application/json" gives name "Accept" and value "application/json", and only the
                // value is trimmed; without a colon, substring(0, -1) throws.
                for (String header : ((Headers) annotation).value()) {
                    String lineValue = header.substring(header.indexOf(':') + 1);

                    String lineName = header.substring(0, header.indexOf(':'));

                    // The map is created lazily, so getHeaders returns null for methods without
                    // @Headers, and a repeated name replaces the earlier value.
                    if (headers == null) {
                        headers = new HashMap<>();
                    }
                    headers.put(lineName, lineValue.trim());
                }
            }

        }


        relativeUrl = methodEndpoint;


    }

    public String getRelativeUrl() {
        try {
            // Drops exactly one leading slash, so "/users/{id}" becomes "users/{id}" while "//x"
            // becomes "/x".
            if (relativeUrl.startsWith("/")) {
                return relativeUrl.substring(1);
            } else {
                return relativeUrl;
            }
        } catch (NetworkException exception) {
        }
        return null;

    }

    public final void parseParameterAnnotations() {
        Type[] parameterType = method.getGenericParameterTypes();
        Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        int count = parameterAnnotations.length;
        Annotation[] annotations = new Annotation[count];
        for (int i = 0; i < count; i++) {
            Type type = parameterType[i];
            Annotation[] parameterAnnotation = parameterAnnotations[i];
            for (Annotation annotation : parameterAnnotation) {
                Class<? extends Annotation> annotationType = annotation.annotationType();
                if (annotationType == Path.class) {
                    //Do nothing
                } else if (annotationType == Query.class) {

                } else if (annotationType == Unencoded.class) {

                } else if (annotationType == Body.class) {
                    // If several parameters carry @Body, the type of the last one is kept.
                    bodyType = type;
                } else if (annotationType == Part.class) {

                } else if (annotationType == Multipart.class) {
                    multipart = true;

                }
                // Overwritten for every annotation, so a parameter with two annotations keeps only
                // the last one visited here.
                annotations[i] = annotation;
            }
        }

        // The local array shadows this field until this assignment.
        this.parameterAnnotations = annotations;

    }

    public Type getResponseType() {
        return responseType;
    }

    public Class<? extends ApiResult> getAdapterClass() {
        return adapterClass;
    }

    public boolean isStreaming() {
        return streaming;
    }

    public boolean isMultipart() {
        return multipart;
    }

    /**
     * True only when the method carried app.rest.annotation.RetryPolicy.
     */
    public boolean hasRetryPolicy() {
        try {
            return retryPolicy != null;
        } catch (NetworkException exception) {
        }
        return false;
    }


    public app.rest.annotation.RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getHttpMethod() {
        return httpMethod;
    }

    public Method getMethod() {
        return method;
    }

    public Type getBodyType() {
        return bodyType;
    }

    public Annotation[] getParameterAnnotations() {
        return parameterAnnotations;
    }
}
