package app.gartetor;

import app.core.events.RequestBuilder;
import app.network.async.ServiceProxyFactory;
import app.gartetor.api.GarteTorApi;
import app.device.settings.locator.ServiceLocator;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;

public class GarteTorModule extends AbstractModule {

    /**
     * Supplies the GarteTorApi proxy, built from a fresh request on each injection into the
     * presenter constructor.
     */
    @Provides
    public GarteTorApi provideApi() {
        return ServiceLocator.get(ServiceProxyFactory.class).create(GarteTorApi.class, ServiceLocator.get(RequestBuilder.class).buildRequest());
    }

    @Override
    public void configure() {
        try {
            // No scope is set, so each injection gets a new presenter.
            bind(GarteTorPresenter.class).to(GarteTorPresenterImpl.class);
        } catch (GarteTorException e) {
        }
    }

}
