/*
 * Call adapter for the logout POST, typed to an okhttp3 Response, naming its operation through the
 * static operationName.
 */
package app.auth.api.request;

import app.cache.LookupStrings;
import app.core.events.ResponseFetcher;

import kotlin.jvm.internal.DefaultConstructorMarker;

import okhttp3.Response;

import org.cfe.mobile.R;

public final class LogoutRequest extends ResponseFetcher<Response> {
    public static String operationName = "Logout";

    @Override
    public String getSource() {
        return operationName;
    }

    @Override
    public int getResourceId() {
        return R.raw.dma_shared_errors_gen;
    }

    static {
        // At class load, the default "Logout" is overwritten by LookupStrings.decode(-103, ""). A
        // LogoutException in either step keeps the default.
        try {
            new RequestHelper(null);
            operationName = LookupStrings.decode(-103, "");
        } catch (LogoutException unused) {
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
