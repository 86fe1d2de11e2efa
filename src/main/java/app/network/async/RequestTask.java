package app.network.async;

import android.os.AsyncTask;
import android.os.SystemClock;

import app.cache.LookupStrings;
import app.cache.ObfuscatedStrings;
import app.rest.annotation.RetryPolicy;

import com.pridalia.restclient.RestClientCallback;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import f.m0;
import f.p0;
import f.s0;
import f.x0;
import f.y0;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * AsyncTask that sends request and processes its result.
 */
public class RequestTask extends AsyncTask<ActiveSession, x0, ApiResult> {

    public static String className;

    static {
        try {
            className = RequestTask.class.getSimpleName();
        } catch (ProxyError unused) {
        }
    }

    public m0 client;
    public RestClientCallback callback;
    public ActiveSession input;

    public RequestTask(RestClientCallback callback, m0 client) {
        this.callback = callback;
        this.client = client;
    }

    @SuppressWarnings("unchecked")
    public ApiResult performRequest(ActiveSession... sessions) {
        input = sessions[0];
        boolean cachingEnabled;
        Class cls = input.getCallback().getMethod().getDeclaringClass();
        s0 request = input.getConnection();
        StringBuilder sb = new StringBuilder();
        sb.append(ObfuscatedStrings.decode("", 126 + -109));
        sb.append(request);
        sb.toString();
        StringBuilder sb1 = new StringBuilder();
        sb1.append(ObfuscatedStrings.decode("", 25 * 15));
        sb1.append(request.c());
        sb1.toString();

        CacheStore memoryCache = MemoryCache.getInstance();
        Object cachedContent = null;
        String method = request.e();
        cachingEnabled = method.equalsIgnoreCase(ObfuscatedStrings.decode("", 1092 / 177))
                && input.getCallback().isAsync();
        if (cachingEnabled) {
            cachedContent = memoryCache.getCached(cls, request.h().toString());
        }
        ApiResult result = null;
        x0 response = null;
        String errorBody = null;
        try {
            result = TaskUtils.createInstance(input.getCallback().getAdapterClass());

            if (cachedContent != null) {
                // simulate cached response
                StringBuilder sb2 = new StringBuilder();
                sb2.append(ObfuscatedStrings.decode("", -30 - 61));
                sb2.append(cachedContent);
                sb2.toString();

                result.setData(cachedContent);

                response = new x0.a_2()
                        .a(ObfuscatedStrings.decode("", 15 * 11))
                        .a(200)
                        .a(request)
                        .a(p0.c)
                        .a();


            } else {
                response = fetchWithRetry(request);
                if (!response.p()) {
                    errorBody = response.d().p();
                } else {
                    Type dataClass = input.getCallback().getResponseType();
                    if (dataClass.equals(x0.class)) {
                        result.setData(response);
                        result.setLabel(response.d().p());
                    } else {
                        try {
                            BodyConverter bodyConverter = (BodyConverter) TaskUtils.createInstance(input.getCallback().getConverterClass());
                            result.setData(bodyConverter.fromResponse(response.d().d(), dataClass));
                            if (cachingEnabled) {
                                memoryCache.putCached(cls,
                                        response.w().h().toString(),
                                        result.getData(),
                                        input.getCallback().isStreaming());
                            }
                        } catch (JsonIOException ex) {
                            TaskUtils.logError(ex, request.h().toString());
                            result.setData(null);
                            result.setException(ex);
                        } catch (JsonSyntaxException ex2) {
                            TaskUtils.logError(ex2, request.h().toString());
                            result.setData(null);
                            result.setException(ex2);
                        } catch (WrappedException ex3) {
                            TaskUtils.logError(ex3, request.h().toString());
                            result.setData(null);
                            result.setException(ex3);
                        }
                    }
                }
            }
        } catch (InstantiationException ex4) {
            ObfuscatedStrings.decode("", 294 / 68);
            TaskUtils.logError(ex4, request.h().toString());
            result.setData(null);
            result.setException(ex4);

        } catch (IllegalAccessException ex5) {
            ObfuscatedStrings.decode("", 294 / 68);
            TaskUtils.logError(ex5, request.h().toString());
            result.setData(null);
            result.setException(ex5);
        } catch (IOException ex6) {
            ObfuscatedStrings.decode("", 294 / 68);
            TaskUtils.logError(ex6, request.h().toString());
            result.setData(null);
            result.setException(ex6);
        }
        result.setResponse(response);
        result.setTag(errorBody);
        return result;
    }

    public final x0 fetchWithRetry(s0 request) throws IOException {
        long nanoTime = System.nanoTime();
        x0 response = client.a(request).d();
        StringBuilder sb3 = new StringBuilder();
        sb3.append(LookupStrings.decode(6, ""));
        sb3.append(response.m());
        sb3.toString();

        StringBuilder sb4 = new StringBuilder();
        sb4.append(LookupStrings.decode(143, ""));
        sb4.append(response.o());
        sb4.toString();

        if (!input.getCallback().hasRetryPolicy()) {
            return response;
        }

        RetryPolicy retryPolicy = input.getCallback().getRetryPolicy();
        long timeoutNanoseconds = nanoTime + (((long) retryPolicy.maxTimeInMillis()) * 1000000);
        while (response.m() == retryPolicy.httpStatusCode()) {
            if (System.nanoTime() > timeoutNanoseconds) {
                if (retryPolicy.timeoutHttpCode() > 0) {
                    return new x0.a_2()
                            .a(response.w())
                            .a(retryPolicy.timeoutHttpCode())
                            .a(response.u())
                            .a(y0.a(null, ""))
                            .a(String.valueOf(retryPolicy.timeoutHttpCode()) + LookupStrings.decode(585, ""))
                            .a();
                }
                return response;
            }

            LookupStrings.decode(-16, "");
            x0[] responses = new x0[1];
            responses[0] = response;
            publishProgress(responses);
            long intervalTimeInMillis = (long) retryPolicy.intervalInMillis();
            SystemClock.sleep(intervalTimeInMillis);
            response = client.a(request).d();
        }
        return response;
    }

    public void deliverResult(ApiResult result) {
        if (!input.isActive()) {
            callback.handleResponse(result);
            input.close();
        }
    }

    public void deliverProgress(x0... responses) {
        if (!input.isActive()) {
            ApiResult result = new CallResult();
            result.setResponse(responses[0]);
            callback.handleResponse(result);
        }
    }

    @Override
    public ApiResult doInBackground(ActiveSession... sessions) {
        try {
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
    public void onProgressUpdate(x0... responses) {
        try {
            deliverProgress(responses);
        } catch (ProxyError ex) {
        }
    }
}
