package app.wellezo.auth.errors;

import app.cache.LookupStrings;
import app.core.events.ResponseFetcher;
import f.x0;

import org.cfe.mobile.R;

public class CancelErrorsLoader extends ResponseFetcher<x0> {

    @Override
    public String getSource() {
        return LookupStrings.lookup(-10, "");
    }

    @Override
    public int getResourceId() {
        return R.raw.dma_wellezo_errors_gen;
    }
}
