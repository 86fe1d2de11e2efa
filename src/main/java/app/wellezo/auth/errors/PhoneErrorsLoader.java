/*
 * The adapter named by initiateReset, which types responses as an ArrayList of IdentifiedText,
 * takes its source string from a string helper and uses the dma_shared_errors_gen raw resource.
 */
package app.wellezo.auth.errors;

import app.cache.ObfuscatedStrings;
import app.core.events.ResponseFetcher;
import auth.challenge.model.IdentifiedText;

import java.util.ArrayList;

import org.cfe.mobile.R;

public class PhoneErrorsLoader extends ResponseFetcher<ArrayList<IdentifiedText>> {

	@Override
	public String getSource() {
		return ObfuscatedStrings.decode("", -93);
	}

	@Override
	public int getResourceId() {
		return R.raw.dma_shared_errors_gen;
	}

}
