/*
 * The adapter named by initiateCallWithPhone, which types responses as AuthenticationStatus, takes
 * its source from LookupStrings and uses the dma_shared_errors_gen raw resource.
 */
package app.wellezo.auth.errors;

import app.cache.LookupStrings;
import app.core.events.ResponseFetcher;
import auth.challenge.model.AuthenticationStatus;

import org.cfe.mobile.R;

public final class DeviceInfoErrorsLoader extends ResponseFetcher<AuthenticationStatus> {

	@Override
	public String getSource() {
		return LookupStrings.lookup(1995, "");
	}

	@Override
	public int getResourceId() {
		return R.raw.dma_shared_errors_gen;
	}
}
