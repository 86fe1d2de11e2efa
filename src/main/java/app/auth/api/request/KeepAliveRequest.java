/*
 * Call adapter for the keep-alive GET, typed to an okhttp3 Response.
 */
package app.auth.api.request;

import app.cache.LookupStrings;
import app.core.events.ResponseFetcher;

import kotlin.jvm.internal.DefaultConstructorMarker;

import okhttp3.Response;

import org.cfe.mobile.R;

public final class KeepAliveRequest extends ResponseFetcher<Response> {
    @Override
    public String getSource() {
        // Unlike the sibling requests, the name is not kept in a field but is decoded again on
        // every getSource call.
        return LookupStrings.decode(17, "");
    }

    @Override
    public int getResourceId() {
        return R.raw.dma_shared_errors_gen;
    }

    static {
        // Class load only builds a helper here, and nothing is cached.
        try {
            new RequestHelper(null);
        } catch (KeepAliveException unused) {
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
