package app.auth.api.request;

import app.cache.LookupStrings;
import app.core.events.ResponseFetcher;

import d.o.d.l;

import f.x0;

import org.cfe.mobile.R;

public final class KeepAliveRequest extends ResponseFetcher<x0> {
    @Override
    public String getSource() {
        return LookupStrings.decode(17, "");
    }

    @Override
    public int getResourceId() {
        return R.raw.dma_shared_errors_gen;
    }

    static {
        try {
            new RequestHelper(null);
        } catch (KeepAliveException unused) {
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
