/*
 * Tracks which requests are still live by keeping each request's RequestId token in a set shared
 * by all sessions. The constructor registers the token, isActive checks it, and close or
 * unregister removes it, so a session reads as active from construction until one of those is
 * called.
 */
package app.network.async;

import android.support.annotation.NonNull;

import okhttp3.Request;

import java.util.HashSet;
import java.util.Set;

public class ActiveSession {
    public static Set<String> activeIds;

    static {
        try {
            activeIds = new HashSet<>();
        } catch (ConfigError ignore) {
        }
    }

    public Request request;
    public ServiceMethod serviceMethod;

    public ActiveSession(Request request, ServiceMethod serviceMethod) {
        this.request = request;

        // Only requests tagged with a RequestId are accepted; any other tag, including none,
        // throws, though the request field is already set by then.
        if (request.tag() instanceof RequestId) {
            activeIds.add(getRequestId().getToken());
        } else {
            throw new IllegalArgumentException(app.cache.LookupStrings.decode(27, ""));
        }

        this.serviceMethod = serviceMethod;
    }

    public void close() {
        unregister();
    }

    public Request getRequest() {
        return request;
    }

    public ServiceMethod getServiceMethod() {
        return serviceMethod;
    }

    @NonNull
    public final RequestId getRequestId() {
        try {
            return (RequestId) request.tag();
        } catch (ConfigError ignore) {
            return null;
        }
    }

    public boolean isActive() {
        return activeIds.contains(getRequestId().getToken());
    }

    public final void unregister() {
        try {
            activeIds.remove(getRequestId().getToken());
        } catch (ConfigError ignore) {
        }
    }
}
