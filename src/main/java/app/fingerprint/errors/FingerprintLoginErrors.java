package app.fingerprint.errors;

import app.cache.LookupStrings;
import app.core.events.ResponseFetcher;
import app.session.model.SessionConfig;

import org.cfe.mobile.R;

/**
 * Specialized type to deserialize the response bad requests for fingerprint login.
 */
public class FingerprintLoginErrors extends ResponseFetcher<SessionConfig> {
    @Override
    public String getSource() {
        return LookupStrings.decode(165, ("Coiolx{~d`{\\~uzz"));
    }

    @Override
    public int getResourceId() {
        return R.raw.dma_fingerprint_errors_gen;
    }
}
