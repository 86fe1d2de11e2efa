/*
 * Call adapter for AuthApi.preAuthenticateLegacy, typed to AppStatus, whose endpoint and body type
 * match PreAuthRequest's.
 */
package app.auth.api.request;

import app.session.model.AppStatus;
import app.cache.ObfuscatedStrings;
import app.core.events.ResponseFetcher;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.cfe.mobile.R;

public final class PreAuthLegacyRequest extends ResponseFetcher<AppStatus> {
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
        // Class load swaps the "PreAuthenticate" default for a decoded name. A
        // PreAuthLegacyException keeps the default, which is the same text PreAuthRequest starts
        // from.
        try {
            new RequestHelper(null);
            operationName = ObfuscatedStrings.decode("", 3111);
        } catch (PreAuthLegacyException unused) {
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
