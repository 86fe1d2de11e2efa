package app.wellezo.auth.api;

import app.core.events.RequestBuilder;
import app.network.async.ServiceProxyFactory;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;

import e.a.a.a.b.q.d_2;

/**
 * Guice module for WelleZo.
 */
public class ApiModule extends AbstractModule {
    @Override
    public void configure() {

    }

    @Provides
    public WelleZoApi provideApi() {
        WelleZoApi api =
                d_2.a(ServiceProxyFactory.class)
                        .create(WelleZoApi.class, d_2.a(RequestBuilder.class)
                                .buildRequest());
        return api;
    }
}
