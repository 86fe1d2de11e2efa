/*
 * The adapter named by WelleZoApi.cancel, which types responses as okhttp3 Response, takes its
 * source string from LookupStrings and uses the dma_wellezo_errors_gen raw resource.
 */
package app.wellezo.auth.errors;

import app.cache.LookupStrings;
import app.core.events.ResponseFetcher;
import okhttp3.Response;

import org.cfe.mobile.R;

public class CancelErrorsLoader extends ResponseFetcher<Response> {

    @Override
    public String getSource() {
        return LookupStrings.lookup(-10, "");
    }

    @Override
    public int getResourceId() {
        return R.raw.dma_wellezo_errors_gen;
    }
}
