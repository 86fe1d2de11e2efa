/*
 * The adapter named by sendLoginDeviceInfo, which types responses as okhttp3 Response, takes its
 * source string from a string helper and uses the dma_shared_errors_gen raw resource.
 */
package app.wellezo.auth.errors;

import app.cache.ObfuscatedStrings;
import app.core.events.ResponseFetcher;
import okhttp3.Response;

import org.cfe.mobile.R;

public class RsaErrorsLoader extends ResponseFetcher<Response> {

    @Override
    public String getSource() {
        return ObfuscatedStrings.decode("", 70);
    }

    @Override
    public int getResourceId() {
        return R.raw.dma_shared_errors_gen;
    }

}
