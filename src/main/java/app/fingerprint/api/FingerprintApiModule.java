package app.fingerprint.api;

import app.core.events.RequestBuilder;
import app.network.async.ServiceProxyFactory;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;

import app.device.settings.locator.ServiceLocator;

/**
 * A Guice module that builds an instance of {@link FingerprintApi}
 */
public class FingerprintApiModule extends AbstractModule {
    @Override
    public void configure() {

    }

    /**
     * A provider that builds and instance of {@link FingerprintApi}
     */
    @Provides
    public FingerprintApi provideFingerprintApi() {
        final ServiceProxyFactory factory = ServiceLocator.get(ServiceProxyFactory.class);
        final RequestBuilder builder = ServiceLocator.get(RequestBuilder.class);
        return factory.create(FingerprintApi.class, builder.buildRequest());
    }
}
