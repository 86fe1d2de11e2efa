package app.auth.api.request;

import app.cache.LookupStrings;
import app.core.events.ResponseFetcher;

import d.o.d.l;

import f.x0;

import org.cfe.mobile.R;

public final class LogoutRequest extends ResponseFetcher<x0> {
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
        try {
            new RequestHelper(null);
            operationName = LookupStrings.decode(-103, "");
        } catch (LogoutException unused) {
        }
    }

    public static final class RequestHelper {
        public RequestHelper() {
        }

        public RequestHelper(l marker) {
            this();
        }
    }
}
