/*
 * Turns an HTTP outcome held by ApiResult into a ResourceValue. fetch picks one of three paths.
 * With a body, it merges lookups from the subclass's raw JSON resource, a default key set in that
 * resource and a shared error resource, then fills any gaps from the resolver's default entry.
 * With only an exception, it picks a key prefix from the exception type and network state.
 * Otherwise it returns just the default entry.
 */
package app.core.events;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.cache.LookupStrings;
import app.cache.ObfuscatedStrings;
import app.common.RawRes;
import app.device.settings.locator.ServiceLocator;
import app.model.response.ApiResponse;
import app.network.async.ApiResult;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.inject.Inject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

public abstract class ResponseFetcher<T> extends ApiResult<T> {

    public final Context context;
    public final ResourceResolver resolver;
    public final Gson gson;

    @Inject
    public ResponseFetcher() {
        // The context and resolver are read from ServiceLocator at construction, so the locator
        // must be populated before any subclass is created.
        this.context = ServiceLocator.get(Context.class);
        this.resolver = ServiceLocator.get(ResourceResolver.class);
        this.gson = new Gson();
    }

    /**
     * Copies the whole raw resource into a string in chunks of 1024 chars, using a charset name
     * from a lookup. If an IOException occurs, it returns whatever was read so far, which may be
     * empty. The stream is closed in the finally block whether or not reading succeeds.
     */
    public static String readRawResource(Context context, int resourceId) {
        Resources resources = context.getResources();
        InputStream inputStream = resources.openRawResource(resourceId);
        StringWriter writer = new StringWriter();

        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(new InputStreamReader(inputStream, LookupStrings.decode(80, "")));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return writer.toString();
    }

    /**
     * Fills each field of primary from secondary only where primary's field is null. For example,
     * primary {name "A", url null} and secondary {name "B", url "u"} give {name "A", url "u"}. If
     * primary is null, a new value takes only its optional flag from secondary. If both are null,
     * the result is null.
     */
    public final ResourceValue mergeResults(ResourceValue primary, ResourceValue secondary) {
        if (secondary == null) {
            return primary;
        }
        if (primary == null) {
            primary = new ResourceValue();
            primary.setOptional(secondary.isOptional());
        }
        if (primary.getName() == null && secondary.getName() != null) {
            primary.setName(secondary.getName());
        }
        if (primary.getUrl() == null && secondary.getUrl() != null) {
            primary.setUrl(secondary.getUrl());
        }
        if (primary.getValue() == null && secondary.getValue() != null) {
            primary.setValue(secondary.getValue());
        }
        return primary;
    }

    /**
     * Keys are ordered as identifier, HTTP status, then the body's code if it is non-zero. For
     * example, "x", 404 and body code 7 give ["x","404","7"]. getResponse() is called without a
     * null check, so a response must exist.
     */
    public final List<String> buildKeys(ApiResponse response, String identifier) {
        List<String> paths = new ArrayList<>();
        paths.add(identifier);
        paths.add(Integer.toString(getResponse().code()));
        if (response != null && response.getCode() != 0) {
            paths.add(Integer.toString(response.getCode()));
        }
        return paths;
    }

    /**
     * Returns null when the body does not parse as an ApiResponse.
     */
    public final ApiResponse parseResponse() {
        ApiResponse response = null;
        try {
            response = gson.fromJson(getBody(), ApiResponse.class);
        } catch (JsonSyntaxException e) {
            ObfuscatedStrings.decode("", 63 * 61);
        }
        return response;
    }

    /**
     * Priority runs from the subclass's own key set, to the default key set in the same resource,
     * to the shared error table, to the remote default entry. Each later source only fills fields
     * the earlier ones left null.
     */
    public final ResourceValue fetchCombined() {
        ResourceValue fetchedValue = fetchRemote();
        JsonObject cachedJson = readCachedJson();
        ResourceValue combined = null;
        // Resolves from the own raw resource, then its defaults, then the shared error table.
        try {
            ApiResponse response = parseResponse();
            JsonObject json = gson.fromJson(readRawResource(context, getResourceId()), JsonObject.class);
            combined = resolver.resolveFromList(buildKeys(response, getSource()), json, cachedJson);

            ResourceValue defaultResult = resolver.resolveFromList(
                    buildKeys(response, ObfuscatedStrings.decode("", 2915)), json, cachedJson);

            combined = mergeResults(combined, defaultResult);

            JsonObject errorJson = gson.fromJson(readRawResource(context, RawRes.dma_shared_errors_gen),
                    JsonObject.class);
            ResourceValue errorResult = resolver.resolveFromList(
                    buildKeys(response, ObfuscatedStrings.decode("", 115)),
                    errorJson, cachedJson);

            combined = mergeResults(combined, errorResult);
        } catch (JsonSyntaxException e) {
            ObfuscatedStrings.decode("", 100);
        }
        // fetchedValue was loaded first but is merged last, so it only fills fields that are still
        // missing.
        return mergeResults(combined, fetchedValue);
    }

    /**
     * Yields null when the resolver signals FetchException.
     */
    public final ResourceValue fetchRemote() {
        try {
            return resolver.loadDefaultEntry();
        } catch (FetchException e) {
            return null;
        }
    }

    public final ResourceValue buildErrorResult() {
        try {
            // A default prefix is used unless the exception matches one of the four types below.
            String prefix = ObfuscatedStrings.decode("", 3);
            if (getException() instanceof ConnectException) {
                // Connection and host failures are split by connectivity, so being offline gets a
                // different prefix from a failure while a network is up.
                prefix = isNetworkAvailable() ? ObfuscatedStrings.decode("", 6) :
                        ObfuscatedStrings.decode("", 5);
            } else if (getException() instanceof UnknownHostException) {
                prefix = isNetworkAvailable() ? ObfuscatedStrings.decode("", 45) :
                        ObfuscatedStrings.decode("", 4);
            } else if (getException() instanceof SocketTimeoutException) {
                int code = 67 * 2;
                prefix = ObfuscatedStrings.decode("", code);
            } else if (getException() instanceof SSLException) {
                prefix = ObfuscatedStrings.decode("", 2679);
            }
            String key = ObfuscatedStrings.decode("", -20 - 33);
            // The fixed key and the chosen prefix go to the resolver, and a FetchException there
            // yields null.
            return resolver.loadWithFallback(key, null, prefix);
        } catch (FetchException e) {
            return null;
        }
    }

    /**
     * The lint check for the network-state permission is suppressed here, so the manifest must
     * declare that permission.
     */
    @SuppressLint("MissingPermission")
    public final boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(ObfuscatedStrings.decode("", 19 + 92));
        // A missing ConnectivityManager or no active network both count as offline.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /**
     * The body is parsed a second time as a generic JsonObject and passed to the resolver as an
     * extra lookup source. It is null when the body is malformed.
     */
    public final JsonObject readCachedJson() {
        try {
            return gson.fromJson(getBody(), JsonObject.class);
        } catch (JsonSyntaxException e) {
            LookupStrings.decode(57 * 11, "");
            return null;
        }
    }

    /**
     * The identifier becomes the first key in the primary lookup.
     */
    public abstract String getSource();

    /**
     * Raw resource ID of the JSON file that holds the subclass's own entries.
     */
    public abstract int getResourceId();

    public ResourceValue fetch() {
        // A body takes precedence over an exception, so a response that carries a body never
        // reaches buildErrorResult.
        return getBody() != null ? fetchCombined() : getException() != null ? buildErrorResult() : fetchRemote();
    }
}
