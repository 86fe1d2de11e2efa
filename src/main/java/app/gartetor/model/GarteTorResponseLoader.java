package app.gartetor.model;

import app.cache.ObfuscatedStrings;
import app.core.events.ResponseFetcher;
import app.model.Account;

import java.util.List;

import org.cfe.mobile.R;

public class GarteTorResponseLoader extends ResponseFetcher<List<Account>> {

    @Override
    public String getSource() {

        return ObfuscatedStrings.decode("", 194);

    }

    @Override
    public int getResourceId() {
        return R.raw.dma_shared_errors_gen;
    }

}
