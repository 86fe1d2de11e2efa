/*
 * The adapter named by cancelReset, which types responses as ChallengeResponse, takes its source
 * from LookupStrings and uses the dma_wellezo_errors_gen raw resource rather than the shared one.
 */
package app.wellezo.auth.errors;

import app.cache.LookupStrings;
import app.core.events.ResponseFetcher;
import auth.challenge.model.ChallengeResponse;

import org.cfe.mobile.R;

public class WelleZoErrorsLoader  extends ResponseFetcher<ChallengeResponse> {
    @Override
    public String getSource() {
        return LookupStrings.lookup(1225, "");
    }

    @Override
    public int getResourceId() {
        return R.raw.dma_wellezo_errors_gen;
    }
}
