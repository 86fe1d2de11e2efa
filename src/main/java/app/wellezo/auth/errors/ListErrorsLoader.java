/*
 * The adapter named by initiateRsa, which types responses as an ArrayList of AnswersResponse,
 * takes its source string from a string helper and uses the dma_shared_errors_gen raw resource.
 */
package app.wellezo.auth.errors;

import app.cache.ObfuscatedStrings;
import app.core.events.ResponseFetcher;
import auth.challenge.model.AnswersResponse;

import java.util.ArrayList;

import org.cfe.mobile.R;

public class ListErrorsLoader extends ResponseFetcher<ArrayList<AnswersResponse>> {

    @Override
    public String getSource() {
        return ObfuscatedStrings.decode("", 37);
    }

    @Override
    public int getResourceId() {
        return R.raw.dma_shared_errors_gen;
    }
}
