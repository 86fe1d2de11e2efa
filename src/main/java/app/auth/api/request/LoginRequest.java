/*
 * Call adapter for the login POST, typed to SessionConfig. getSource returns the static
 * operationName, and getResourceId returns the shared error resource.
 */
package app.auth.api.request;

import app.session.model.SessionConfig;
import app.cache.ObfuscatedStrings;
import app.core.events.ResponseFetcher;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.cfe.mobile.R;

public final class LoginRequest extends ResponseFetcher<SessionConfig> {
    public static String operationName = "Login";

    @Override
    public String getSource() {
        return operationName;
    }

    @Override
    public int getResourceId() {
        return R.raw.dma_shared_errors_gen;
    }

    static {
        // Executed at class load after the "Login" default is assigned. A PostRequestException
        // leaves that default in place, while any other exception fails class initialization.
        try {
            new RequestHelper(null);
            operationName = ObfuscatedStrings.decode("", 75);
        } catch (PostRequestException unused) {
        }
    }

    public static final class RequestHelper {
        public RequestHelper() {
        }

        public RequestHelper(DefaultConstructorMarker marker) {
            this();
        }
    }
}
