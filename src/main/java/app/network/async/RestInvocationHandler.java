package app.network.async;

import android.net.Uri;
import android.os.AsyncTask;
import android.support.annotation.Nullable;

import com.pridalia.restclient.RestClientCallback;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import app.cache.LookupStrings;
import app.cache.ObfuscatedStrings;

import app.rest.annotation.Body;
import app.rest.annotation.ContentType;
import app.rest.annotation.Path;
import app.rest.annotation.Multipart;
import app.rest.annotation.Header;
import app.rest.annotation.Part;
import app.rest.annotation.Plain;
import app.rest.annotation.Query;
import app.rest.annotation.Unencoded;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.InvalidParameterException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

/**
 * Builds and runs the requests of a REST service proxy.
 */
public class RestInvocationHandler implements InvocationHandler {

    public final BaseUrlSource service;
    public final Map<Method, ServiceMethod> methodCache;
    public final RestClientCallback callback;
    public final RequestDecorator decorator;
    public final TimeoutSettings timeoutSettings;
    public final TrustConfig sslConfig;
    public final OkHttpClient client;

    public static final String TAG = RestInvocationHandler.class.getSimpleName();

    /**
     * @param builder This Builder instance
     */
    public RestInvocationHandler(Builder builder) {
		validateBuilder(builder);

		this.service = Builder.getService(builder);
		this.callback = Builder.getCallback(builder);
		this.methodCache = Builder.getMethodCache(builder);
		this.decorator = createDecorator(builder);
		this.timeoutSettings = createTimeoutSettings(builder);
		this.sslConfig = Builder.getSslConfig(builder);
		this.client = createClient(builder, this.timeoutSettings, createSocketFactory(sslConfig));
	}

    /**
     * Format and return a compliant request object.
     * @param methodClosure where to get the method level settings like headers, converters, etc.
     * @param args goes into the request body, request headers, path and query parameters, etc.
     * @return RestClient request that contains the built body (if needed), path, query, headers, etc
     * @throws MalformedURLException if the built URL is malformed.
     */
    public final Request buildRequest(ServiceMethod methodClosure, Object[] args) throws IllegalAccessException, InstantiationException, MalformedURLException {
        // Build the path and query in case of form params and typed body.
        URL url;
        url = new URL(buildUrl(methodClosure, args));
        Request.Builder requestBuilder;
        LookupStrings.decode(4, "");
        final String requestUrl = LookupStrings.decode(99, "") + url;

        requestBuilder = new Request.Builder()
                .url(url).tag(new RequestId());

        requestBuilder.method(methodClosure.getHttpMethod(), buildBody(methodClosure, args));
        getDecorator().addHeaders(requestBuilder);
        addHeaders(methodClosure, args, requestBuilder);
        return requestBuilder.build();
    }

    public final String replacePathParams(ServiceMethod methodClosure, Object[] args) {
        String relativeUrl = methodClosure.getRelativeUrl();

        for (int i = 0; i < methodClosure.getParameterAnnotations().length; i++) {
            Annotation annotation = methodClosure.getParameterAnnotations()[i];

            // Replace the path placeholder.
            if (annotation.annotationType() == Path.class) {
                Path pathParam = (Path) annotation;
                relativeUrl = relativeUrl.replace("" + pathParam.value() + "", args[i].toString());
            }
        }
        return relativeUrl;
    }

    /**
     * Build the URL with its path and query parameters.
     *
     * @param methodClosure where to get the method level settings like headers.
     * @param args       goes into the request body, request headers, path and query parameters, etc.
     * @return the built URL.
     */
    public final String buildUrl(ServiceMethod methodClosure, Object[] args) {
        // Build the path and query in case of form params and typed body.
        Uri.Builder uriBuilder = null;

        // Do prep for url building params like path and query.
        if (!methodClosure.isMultipart()) {
            uriBuilder = Uri.parse(methodClosure.getBaseUrlSource().getBaseUrl())
                    .buildUpon().appendEncodedPath(replacePathParams(methodClosure, args));
        }

        // Use the build the url / request accordingly to specifications.
        for (int i = 0; i < methodClosure.getParameterAnnotations().length; i++) {
            Annotation annotation = methodClosure.getParameterAnnotations()[i];
            Class<? extends Annotation> annotationType = annotation.annotationType();

            // Config Query parameters.
            if (annotationType == Query.class) {
                Query query = (Query) annotation;
                Object value = args[i];
                uriBuilder.appendQueryParameter(query.value(), value.toString());
            }

            // Config Query parameters.
            else if (annotationType == Unencoded.class) {
                Map<String, String> paramValueMap = (Map<String, String>) args[i];
                for (String key : paramValueMap.keySet()) {
                    String value = paramValueMap.get(key);
                    uriBuilder.appendQueryParameter(key, value);
                }
            }

            // Build the the path parameters with their values.
            else if (annotationType == Part.class) {
                uriBuilder.appendEncodedPath(args[i].toString());
            }

            // Replace the whole URL with the argument.
            else if (annotationType == Multipart.class) {
                uriBuilder = Uri.parse(args[i].toString()).buildUpon();
            }
        }

        // Return the built string.
        return uriBuilder.build().toString();
    }

    /**
     * Format the body to send to the service.
     * @param methodClosure where to get the method level settings like headers
     * @param args goes into the request body, request headers, path and query parameters, etc.
     * @return body contains the formatted request body.
     * @throws IllegalAccessException if the body converter couldn't be created
     * @throws InstantiationException if the body converter couldn't be created
     */
    public final RequestBody buildBody(ServiceMethod methodClosure, Object[] args) throws IllegalAccessException, InstantiationException {
        // Create and return the body from the first body parameter.
        RequestBody body = null;
        for (int i = 0; i < methodClosure.getParameterAnnotations().length; i++) {
            Annotation annotation = methodClosure.getParameterAnnotations()[i];
            Class<? extends Annotation> annotationType = annotation.annotationType();

            // Convert the body with the method's converter.
            if (annotationType == Body.class) {
                BodyConverter bodyConverter = TaskUtils.createInstance(methodClosure.getConverterClass());
                body = bodyConverter.toRequest(args[i], methodClosure.getBodyType());
                break;
            }

            // Add the direct content if it is of that type.
            else if (annotationType == ContentType.class) {
                ContentType contentType = (ContentType) annotation;

                if (args[i] instanceof byte[]) {
                    body = RequestBody.create(MediaType.parse(contentType.contentType()), (byte[])args[i]);
                } else {
                    body = RequestBody.create(MediaType.parse(contentType.contentType()), args[i].toString());
                }
                break;
            }
        }



        // If there is no body and the HTTP method calls for one, send an empty body.
        return (body == null && okhttp3.internal.http.HttpMethod.requiresRequestBody(methodClosure.getHttpMethod()) ? RequestBody.create(MediaType.parse(ObfuscatedStrings.decode("", 21)), "") : body);
    }

    /**
     * Building method parameters.
     * @param methodClosure where to get the method level settings like headers
     * @param args goes into the request body, request headers, path and query parameters, etc.
     * @param requestBuilder store configuration in for HTTP.
     */
    public final void addHeaders(ServiceMethod methodClosure, Object[] args, Request.Builder requestBuilder) {
        // Build the parameters.
        Map<String, String> headerValueMap = new HashMap<String, String>();
        if (methodClosure.getHeaders() != null) {
            headerValueMap.putAll(methodClosure.getHeaders());
        }

        // For each annotation determine if you need to add a header map or a single header.
        for (int i = 0; i < methodClosure.getParameterAnnotations().length; i++) {
            Annotation annotation = methodClosure.getParameterAnnotations()[i];
            Class<? extends Annotation> annotationType = annotation.annotationType();

            // Add the named header map.
            if (annotationType == Plain.class) {
                if (args[i] != null) {
                    headerValueMap.putAll((Map<String, String>) args[i]);
                }
            }

            // Add the named headers.
            else if (annotationType == Header.class) {
                if (args[i] != null) {
                    Header header = (Header) annotation;
                    String value = args[i].toString();
                    headerValueMap.put(header.value(), value);
                }
            }
        }

        // Add the headers once we have the parameters.
        Headers originalHeaders = requestBuilder.build().headers();
        Headers.Builder headersBuilder = originalHeaders.newBuilder();

        for (String key : headerValueMap.keySet()) {
            String value = headerValueMap.get(key);
            headersBuilder.set(key, value);
        }
        Headers headers = headersBuilder.build();

        // Attach the headers to the request builder.
        requestBuilder.headers(headers);
    }

    /**
     * @return the cached mapping of Method to ServiceMethod.
     */
    public Map<Method, ServiceMethod> getMethodCache() {
        return methodCache;
    }

    /**
     * @return BaseUrlSource
     */
    public BaseUrlSource getService() {
        return service;
    }

    /**
     * @param method The method to retrieve from the cache.
     * @return ServiceMethod that is built and configured appropriately along with the method.
     */
    public final ServiceMethod getServiceMethod(Method method) {
        synchronized (getMethodCache()) {
            ServiceMethod result = getMethodCache().get(method);
            if (result == null) {
                result = new ServiceMethod(method, getService());
                getMethodCache().put(method, result);
            }
            return result;
        }
    }

    /**
     * @return this callback for {@link ApiResult} handling.
     */
    public RestClientCallback getCallback() {
        return callback;
    }

    /**
     * @param proxy the proxied configuration
     * @param method the method to run async
     * @param args the arguments and parameters for the method.
     * @return {@link ActiveSession} if the method returns one, else null.
     */
    @Nullable
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InstantiationException {
        final ServiceMethod methodClosure = getServiceMethod(method);
        // Attempt to build and invoke the request task for network traffic.
        RequestTask requestTask = new RequestTask(getCallback(), getClient());


        try {
            Request request = buildRequest(methodClosure, args);
            ActiveSession activeSession = new ActiveSession(request, methodClosure);

            // Run the request on the thread pool.
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activeSession);

                // Return the session when the method declares it as its return type.
                Class<?> returnType = method.getReturnType();
                return returnType == ActiveSession.class ? activeSession : null;


        } catch (MalformedURLException | IllegalAccessException | InstantiationException e) {

            TaskUtils.logError(e, null);
            // Report the exception through the callback.
            ApiResult result = TaskUtils.createInstance(methodClosure.getAdapterClass());

            result.setException(e);
            getCallback().handleResponse(result);
        }

        return null;
    }

    /**
     * @return the client for network comms to the server / API.
     */
    public OkHttpClient getClient() {
        return client;
    }

    /**
     * @param builder The builder to source fields from.
     * @return The client to be built from supplied {@code builder}.
     */
    public final OkHttpClient createClient(Builder builder, TimeoutSettings timeoutSettings, SSLSocketFactory sslSocketFactory) {
        if (Builder.getClient(builder) == null) {
            OkHttpClient.Builder liveClientBuilder = new OkHttpClient.Builder();
            liveClientBuilder.connectTimeout(timeoutSettings.getConnectTimeout(), TimeUnit.MILLISECONDS);
            liveClientBuilder.readTimeout(timeoutSettings.getReadTimeout(), TimeUnit.MILLISECONDS);

            if (sslSocketFactory != null) {
                try {
                    liveClientBuilder.sslSocketFactory(sslSocketFactory, new PinningTrustManager(sslConfig));
                } catch (CertificateException e) {
                    throw new NullPointerException(LookupStrings.decode(4, "") + e);
                }
            } else {
                ObfuscatedStrings.decode("", 2257);
            }
            Builder.setClient(builder, liveClientBuilder.build());
        }
        return Builder.getClient(builder);
    }

    /**
     * @param builder The builder to source fields from.
     * @return The timeout settings to be built from supplied {@code builder}.
     */
    public final TimeoutSettings createTimeoutSettings(Builder builder) {
        try {
            if (Builder.getTimeoutSettings(builder) == null) {
                return new TimeoutConfig();
            } else {
                return Builder.getTimeoutSettings(builder);
            }
        }catch (GuardException e) {}
        return null;
    }

    /**
     * @param builder The builder to source fields from.
     * @return The request decorator to be built from supplied {@code builder}.
     */
    public final RequestDecorator createDecorator(Builder builder) {
        try {
            if (Builder.getDecorator(builder) == null) {
                return new RequestHeaders();
            } else {
                return Builder.getDecorator(builder);
            }
        }catch (GuardException e) {}
        return null;
    }

    /**
     * @param sslConfig The trust configuration for the socket factory.
     * @return The SocketFactory for the trust configuration.
     */
    public final SSLSocketFactory createSocketFactory(TrustConfig sslConfig) {
        try {
            return new TlsSocketFactory(sslConfig);
        } catch (KeyManagementException | NoSuchAlgorithmException e) {
            throw new NullPointerException(LookupStrings.decode(4, "") + e);
        }
    }

    /**
     * Validates that setters were called properly so that the instance is not broken.
     *
     * @param builder The Builder instance required to build this instance.
     */
    public final void validateBuilder(Builder builder) {
        if (Builder.getService(builder) == null) {
            throw new InvalidParameterException(ObfuscatedStrings.decode("", 2915));
        }
        if (Builder.getCallback(builder) == null) {
            throw new InvalidParameterException(ObfuscatedStrings.decode("", 10));
        }
        if (Builder.getMethodCache(builder) == null) {
            throw new InvalidParameterException(ObfuscatedStrings.decode("", 79));
        }
    }

    /**
     * @return the decorator applied to each request.
     */
    public RequestDecorator getDecorator() {
        return decorator;
    }

    /**
     * Builder for {@link RestInvocationHandler}. Supply the bare minimum attributes required and it will
     * take care of referencing defaults if set on the owner Builder, e.g. client, decorator, timeouts,
     * etc.
     */
    public final static class Builder {
        public BaseUrlSource service;
        public RestClientCallback callback;
        public Map<Method, ServiceMethod> methodCache;
        public RequestDecorator decorator;
        public TimeoutSettings timeoutSettings;
        public OkHttpClient client;
        public TrustConfig sslConfig;

        /**
         * @param requestInvocationHandler get the service from this instance.
         * @return the service associated with the incoming {@code requestInvocationHandler}.
         */
        public static BaseUrlSource getService(Builder requestInvocationHandler) {
            return requestInvocationHandler.service;
        }

        /**
         * @param requestInvocationHandler get the callback from the incoming {@code requestInvocationHandler}.
         * @return the callback associated with the incoming {@code requestInvocationHandler}.
         */
        public static RestClientCallback getCallback(Builder requestInvocationHandler) {
            return requestInvocationHandler.callback;
        }

        /**
         * @param requestInvocationHandler get the method cache from the incoming {@code requestInvocationHandler}.
         * @return the method cache associated with the incoming {@code requestInvocationHandler}.
         */
        public static Map<Method, ServiceMethod> getMethodCache(Builder requestInvocationHandler) {
            return requestInvocationHandler.methodCache;
        }

        /**
         * @param requestInvocationHandler get the SSL Config from the incoming {@code requestInvocationHandler}.
         * @return the SSL Config associated with the incoming {@code requestInvocationHandler}.
         */
        public static TrustConfig getSslConfig(Builder requestInvocationHandler) {
            return requestInvocationHandler.sslConfig;
        }

        /**
         * @param requestInvocationHandler get the request decorator from the incoming {@code requestInvocationHandler}.
         * @return the request decorator associated with the incoming {@code requestInvocationHandler}.
         */
        public static RequestDecorator getDecorator(Builder requestInvocationHandler) {
            return requestInvocationHandler.decorator;
        }

        /**
         * @param requestInvocationHandler get the client from the incoming {@code requestInvocationHandler}.
         * @return the client associated with the incoming {@code requestInvocationHandler}.
         */
        public static OkHttpClient getClient(Builder requestInvocationHandler) {
            return requestInvocationHandler.client;
        }

        /**
         * @param requestInvocationHandler the builder to store the client in.
         * @param client the client to store.
         * @return the stored client.
         */
        public static OkHttpClient setClient(Builder requestInvocationHandler, OkHttpClient client) {
            try {
                requestInvocationHandler.client = client;
                return client;
            } catch (GuardException e) {
                return null;
            }
        }

        /**
         * @param requestInvocationHandler get the timeout settings from the incoming {@code requestInvocationHandler}.
         * @return the timeout settings associated with the incoming {@code requestInvocationHandler}.
         */
        public static TimeoutSettings getTimeoutSettings(Builder requestInvocationHandler) {
            return requestInvocationHandler.timeoutSettings;
        }

        /**
         * @param client associated with this handler.
         * @return this builder.
         */
        public RestInvocationHandler.Builder setClient(OkHttpClient client) {
            try {
                this.client = client;
                return this;
            }catch (GuardException e) {
                return null;
            }
        }

        /**
         * @param methodCache associated with this handler.
         * @return this builder.
         */
        public RestInvocationHandler.Builder setMethodCache(Map<Method, ServiceMethod> methodCache) {
            try {
                this.methodCache = methodCache;
                return this;
            }catch (GuardException e) {
                return null;
            }
        }

        /**
         * @param callback associated with this handler.
         * @return this builder.
         */
        public RestInvocationHandler.Builder setCallback(RestClientCallback callback) {
            try {
                this.callback = callback;
                return this;
            }catch (GuardException e) {
                return null;
            }
        }

        /**
         * @param decorator associated with this handler.
         * @return this builder.
         */
        public RestInvocationHandler.Builder setDecorator(RequestDecorator decorator) {
            try {
                this.decorator = decorator;
                return this;
            }catch (GuardException e) {
                return null;
            }
        }

        /**
         * @param sslConfig associated with this handler.
         * @return this builder.
         */
        public RestInvocationHandler.Builder setSslConfig(TrustConfig sslConfig) {
            try {
                this.sslConfig = sslConfig;
                return this;
            }catch (GuardException e) {
                return null;
            }
        }

        /**
         * @param key associated with this handler.
         * @return this builder.
         */
        public Builder setService(BaseUrlSource key) {
            try {
                this.service = key;
                return this;
            }catch (GuardException e) {
                return null;
            }
        }
    }
}
