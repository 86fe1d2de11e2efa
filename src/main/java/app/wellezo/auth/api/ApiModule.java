/*
 * A Guice module that supplies WelleZoApi through a provider method; configure adds no bindings,
 * so the API comes only from provideApi.
 */
package app.wellezo.auth.api;

import app.core.events.RequestBuilder;
import app.network.async.ServiceProxyFactory;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;

import app.device.settings.locator.ServiceLocator;

/**
 * Guice module for WelleZo.
 */
public class ApiModule extends AbstractModule {
    @Override
    public void configure() {

    }

    @Provides
    public WelleZoApi provideApi() {
        // Without a scope annotation, Guice calls this method for each injection, and each call
        // builds a fresh request before asking the located proxy factory for a WelleZoApi.
        WelleZoApi api =
                ServiceLocator.get(ServiceProxyFactory.class)
                        .create(WelleZoApi.class, ServiceLocator.get(RequestBuilder.class)
                                .buildRequest());
        return api;
    }
}
