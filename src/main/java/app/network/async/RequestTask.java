/*
 * Runs one HTTP request off the main thread and hands the outcome to a client callback.
 * doInBackground calls performRequest, which either serves a cached object for eligible requests
 * or calls fetchWithRetry and converts the body into the service method's declared response type.
 * While a retry policy keeps re-sending, each intermediate response goes through publishProgress
 * to onProgressUpdate and deliverProgress. The final ApiResult goes through onPostExecute to
 * deliverResult. The input field is set only by performRequest, so the other methods need it to
 * have run first.
 */
package app.network.async;

import android.os.AsyncTask;
import android.os.SystemClock;

import app.cache.LookupStrings;
import app.cache.ObfuscatedStrings;
import app.rest.annotation.RetryPolicy;

import com.pridalia.restclient.RestClientCallback;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;

/**
 * AsyncTask that sends request and processes its result.
 */
public class RequestTask extends AsyncTask<ActiveSession, Response, ApiResult> {

    public static String className;

    static {
        try {
            className = RequestTask.class.getSimpleName();
        } catch (ProxyError unused) {
        }
    }

    public OkHttpClient client;
    public RestClientCallback callback;
    /**
     * Assigned from the first session in performRequest and read by fetchWithRetry and both
     * deliver methods; it stays null until performRequest runs.
     */
    public ActiveSession input;

    public RequestTask(RestClientCallback callback, OkHttpClient client) {
        this.callback = callback;
        this.client = client;
    }

    @SuppressWarnings("unchecked")
    public ApiResult performRequest(ActiveSession... sessions) {
        // Only the first session is used; an empty array throws ArrayIndexOutOfBoundsException
        // here.
        input = sessions[0];
        boolean cachingEnabled;
        Class cls = input.getServiceMethod().getMethod().getDeclaringClass();
        Request request = input.getRequest();
        StringBuilder sb = new StringBuilder();
        sb.append(ObfuscatedStrings.decode("", 126 + -109));
        sb.append(request);
        sb.toString();
        StringBuilder sb1 = new StringBuilder();
        sb1.append(ObfuscatedStrings.decode("", 25 * 15));
        sb1.append(request.headers());
        sb1.toString();

        CacheStore memoryCache = MemoryCache.getInstance();
        Object cachedContent = null;
        String method = request.method();
        // Caching applies only when the HTTP method matches a fixed name, ignoring case, and the
        // service method is async.
        cachingEnabled = method.equalsIgnoreCase(ObfuscatedStrings.decode("", 1092 / 177))
                && input.getServiceMethod().isAsync();
        if (cachingEnabled) {
            // Cache entries are keyed by the service's declaring class plus the full request URL.
            cachedContent = memoryCache.getCached(cls, request.url().toString());
        }
        ApiResult result = null;
        Response response = null;
        String errorBody = null;
        try {
            // The result type comes from the service method's adapter class, built through its
            // no-argument constructor; if that fails, the catch blocks below fall back to a
            // CallResult.
            result = TaskUtils.createInstance(input.getServiceMethod().getAdapterClass());

            if (cachedContent != null) {
                // simulate cached response
                StringBuilder sb2 = new StringBuilder();
                sb2.append(ObfuscatedStrings.decode("", -30 - 61));
                sb2.append(cachedContent);
                sb2.toString();

                // A cache hit skips the network and pairs the cached object with a synthetic 200
                // response that has no body.
                result.setData(cachedContent);

                response = new Response.Builder()
                        .message(ObfuscatedStrings.decode("", 15 * 11))
                        .code(HttpURLConnection.HTTP_OK)
                        .request(request)
                        .protocol(Protocol.HTTP_1_1)
                        .build();


            } else {
                response = fetchWithRetry(request);
                // On a non-success status no data is set; the body text is kept as errorBody and
                // attached to the result at the end.
                if (!response.isSuccessful()) {
                    errorBody = response.body().string();
                } else {
                    Type dataClass = input.getServiceMethod().getResponseType();
                    // When the declared type is Response itself, the raw response and its body
                    // text are stored without conversion and nothing is cached.
                    if (dataClass.equals(Response.class)) {
                        result.setData(response);
                        result.setBody(response.body().string());
                    } else {
                        try {
                            // A new converter is built from the service method's converter class
                            // on every call and parses the body stream into the declared type.
                            BodyConverter bodyConverter = TaskUtils.createInstance(input.getServiceMethod().getConverterClass());
                            result.setData(bodyConverter.fromResponse(response.body().byteStream(), dataClass));
                            // Only data that converted without an exception reaches the cache; the
                            // streaming flag is passed along with it.
                            if (cachingEnabled) {
                                memoryCache.putCached(cls,
                                        request.url().toString(),
                                        result.getData(),
                                        input.getServiceMethod().isStreaming());
                            }
                        } catch (JsonIOException ex) {
                            // Each conversion failure is logged with the URL and stored on the
                            // result with null data, while the response is still attached below.
                            TaskUtils.logError(ex, request.url().toString());
                            result.setData(null);
                            result.setException(ex);
                        } catch (JsonSyntaxException ex2) {
                            TaskUtils.logError(ex2, request.url().toString());
                            result.setData(null);
                            result.setException(ex2);
                        } catch (WrappedException ex3) {
                            TaskUtils.logError(ex3, request.url().toString());
                            result.setData(null);
                            result.setException(ex3);
                        }
                    }
                }
            }
        } catch (InstantiationException ex4) {
            // Here createInstance itself failed, so result is still null and must be replaced
            // before fields can be set.
            result = new CallResult();
            ObfuscatedStrings.decode("", 294 / 68);
            TaskUtils.logError(ex4, request.url().toString());
            result.setData(null);
            result.setException(ex4);

        } catch (IllegalAccessException ex5) {
            result = new CallResult();
            ObfuscatedStrings.decode("", 294 / 68);
            TaskUtils.logError(ex5, request.url().toString());
            result.setData(null);
            result.setException(ex5);
        } catch (IOException ex6) {
            // An IOException can only come after createInstance succeeded, from the network call
            // or body reading, so result is non-null here.
            ObfuscatedStrings.decode("", 294 / 68);
            TaskUtils.logError(ex6, request.url().toString());
            result.setData(null);
            result.setException(ex6);
        }
        // Every path reaches this point; errorBody is still null unless the server returned a
        // non-success status.
        result.setResponse(response);
        result.setBody(errorBody);
        return result;
    }

    public final Response fetchWithRetry(Request request) throws IOException {
        // The start time is taken before the first call, so the retry window includes the first
        // request's duration.
        long nanoTime = System.nanoTime();
        Response response = client.newCall(request).execute();
        StringBuilder sb3 = new StringBuilder();
        sb3.append(LookupStrings.decode(6, ""));
        sb3.append(response.code());
        sb3.toString();

        StringBuilder sb4 = new StringBuilder();
        sb4.append(LookupStrings.decode(143, ""));
        sb4.append(response.message());
        sb4.toString();

        // Without a retry policy the first response is returned as is, whatever its status.
        if (!input.getServiceMethod().hasRetryPolicy()) {
            return response;
        }

        RetryPolicy retryPolicy = input.getServiceMethod().getRetryPolicy();
        // The deadline is in nanoseconds: for example, maxTimeInMillis 5000 gives start plus
        // 5,000,000,000. The cast to long before multiplying keeps 5000 × 1,000,000 from
        // overflowing an int.
        long timeoutNanoseconds = nanoTime + (((long) retryPolicy.maxTimeInMillis()) * 1000000);
        // Retrying continues only while the status equals the policy's code; any other status ends
        // the loop and is returned.
        while (response.code() == retryPolicy.httpStatusCode()) {
            if (System.nanoTime() > timeoutNanoseconds) {
                // Past the deadline, a positive timeoutHttpCode yields a synthetic response with
                // that code and an empty body; otherwise the last real response is returned.
                if (retryPolicy.timeoutHttpCode() > 0) {
                    return new Response.Builder()
                            .request(response.request())
                            .code(retryPolicy.timeoutHttpCode())
                            .protocol(response.protocol())
                            .body(ResponseBody.create(null, ""))
                            .message(String.valueOf(retryPolicy.timeoutHttpCode()) + LookupStrings.decode(585, ""))
                            .build();
                }
                return response;
            }

            LookupStrings.decode(-16, "");
            // Each retried response is reported as progress before the task waits intervalInMillis
            // and sends the request again.
            publishProgress(response);
            SystemClock.sleep(retryPolicy.intervalInMillis());
            response = client.newCall(request).execute();
        }
        return response;
    }

    public void deliverResult(ApiResult result) {
        // Delivery happens only while the session is active, and closing it after the callback
        // stops any later delivery to it.
        if (input.isActive()) {
            callback.handleResponse(result);
            input.close();
        }
    }

    public void deliverProgress(Response... responses) {
        if (input.isActive()) {
            // A progress update reaches the same handleResponse callback, wrapped in a fresh
            // CallResult that carries only the response.
            ApiResult result = new CallResult();
            result.setResponse(responses[0]);
            callback.handleResponse(result);
        }
    }

    @Override
    public ApiResult doInBackground(ActiveSession... sessions) {
        try {
            // If a ProxyError is thrown, the task returns null, which onPostExecute passes on to
            // deliverResult.
            return performRequest(sessions);
        } catch (ProxyError error) {
            return null;
        }
    }

    @Override
    public void onPostExecute(ApiResult result) {
        try {
            deliverResult(result);
        } catch (ProxyError error) {
        }
    }

    @Override
    public void onProgressUpdate(Response... responses) {
        try {
            deliverProgress(responses);
        } catch (ProxyError ex) {
        }
    }
}
