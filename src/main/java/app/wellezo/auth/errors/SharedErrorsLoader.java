/*
 * The adapter shared by all five validate endpoints, which types responses as SessionConfig, takes
 * its source from LookupStrings and uses the dma_shared_errors_gen raw resource.
 */
package app.wellezo.auth.errors;

import app.cache.LookupStrings;
import app.core.events.ResponseFetcher;
import app.session.model.SessionConfig;

import org.cfe.mobile.R;

public class SharedErrorsLoader extends ResponseFetcher<SessionConfig> {

	@Override
	public String getSource() {
		return LookupStrings.lookup(693, "");
	}

	@Override
	public int getResourceId() {
		return R.raw.dma_shared_errors_gen;
	}
}
