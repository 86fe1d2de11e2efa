package app.fingerprint.errors;

import app.cache.ObfuscatedStrings;
import app.core.events.ResponseFetcher;
import app.network.SignResponse;

import org.cfe.mobile.R;

/**
 * Specialized type to deserialize the response bad requests for fingerprint logout.
 */
public class FingerprintSignErrors extends ResponseFetcher<SignResponse> {
    @Override
    public String getSource() {
        return ObfuscatedStrings.decode("", 166);
    }

    @Override
    public int getResourceId() {
        return R.raw.dma_fingerprint_errors_gen;
    }
}
