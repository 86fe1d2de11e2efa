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

    public Request connection;
    public ServiceMethod callback;

    public ActiveSession(Request connection, ServiceMethod callback) {
        this.connection = connection;

        if (connection.tag() instanceof RequestId) {
            activeIds.add(getRequestId().getToken());
        } else {
            throw new IllegalArgumentException(app.cache.LookupStrings.decode(27, ""));
        }

        this.callback = callback;
    }

    public void close() {
        unregister();
    }

    public Request getConnection() {
        return connection;
    }

    public ServiceMethod getCallback() {
        return callback;
    }

    @NonNull
    public final RequestId getRequestId() {
        try {
            return (RequestId) connection.tag();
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
