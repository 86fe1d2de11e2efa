/*
 * Call adapter for AuthApi.preAuthenticate, typed to AppStatus, naming its operation through the
 * static operationName.
 */
package app.auth.api.request;

import app.session.model.AppStatus;
import app.cache.LookupStrings;
import app.core.events.ResponseFetcher;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.cfe.mobile.R;

public final class PreAuthRequest extends ResponseFetcher<AppStatus> {
    public static String operationName = "PreAuthenticate";

    @Override
    public String getSource() {
        return operationName;
    }

    @Override
    public int getResourceId() {
        return R.raw.dma_shared_errors_gen;
    }

    static {
        // Once per class load, the default is replaced by LookupStrings.decode(4, ""), unless a
        // PreAuthException is thrown first, in which case "PreAuthenticate" stays.
        try {
            new RequestHelper(null);
            operationName = LookupStrings.decode(4, "");
        } catch (PreAuthException unused) {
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
