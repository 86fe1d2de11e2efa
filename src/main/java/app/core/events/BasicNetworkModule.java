/*
 * Guice module that builds the networking object graph. configure runs a fixed binding sequence,
 * and subclasses add their own bindings through configureExtras and configureModules. Those hooks
 * run after the ServiceProxyFactory singleton is bound and before the decorator, callback and
 * timeout bindings. The provideClient provider method assembles the OkHttpClient from timeouts,
 * the TLS settings in TrustConfig and an injected Interceptor.
 */
package app.core.events;

import app.cache.LookupStrings;
import app.device.settings.locator.ServiceLocator;
import app.network.async.PinningTrustManager;
import app.network.async.RequestDecorator;
import app.network.async.RequestHeaders;
import app.network.async.ServiceProxyFactory;
import app.network.async.TimeoutConfig;
import app.network.async.TimeoutSettings;
import app.network.async.TlsSocketFactory;
import app.network.async.TrustConfig;

import com.pridalia.restclient.RestClientCallback;
import com.google.inject.AbstractModule;
import com.google.inject.Inject;
import com.google.inject.Provides;
import com.google.inject.Singleton;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;


public abstract class BasicNetworkModule extends AbstractModule {
    public abstract void configureModules();

    public abstract void configureExtras();

    @Override
    public void configure() {
        // The order is fixed: the singleton binding comes first and the subclass hooks run in the
        // middle. Guice rejects a second binding for the same key, so a subclass must not bind
        // RequestDecorator, RestClientCallback, Registrar or TimeoutSettings itself.
        bindSingletons();
        configureExtras();
        configureModules();
        bindRepositories();
        bindCallbacks();
        bind(TimeoutSettings.class).to(TimeoutConfig.class);
    }

    public final void bindRepositories() {
        bind(RequestDecorator.class).to(RequestHeaders.class);
    }

    public final void bindSingletons() {
        try {
            bind(ServiceProxyFactory.class).in(Singleton.class);
        } catch (BindingException e) {
            // A failed singleton binding is ignored.
        }
    }

    /**
     * Guice calls this whenever an OkHttpClient is injected, and supplies the Interceptor from the
     * bindings.
     */
    @Provides
    @Inject
    public OkHttpClient provideClient(Interceptor interceptor) {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        // The timeouts come from a new TimeoutConfig built here, not from the injected
        // TimeoutSettings binding, and both values are applied in milliseconds.
        TimeoutConfig timeouts = new TimeoutConfig();
        builder.connectTimeout(timeouts.getConnectTimeout(), TimeUnit.MILLISECONDS);
        builder.readTimeout(timeouts.getReadTimeout(), TimeUnit.MILLISECONDS);

        try {
            // One TrustConfig instance from ServiceLocator feeds both the socket factory and the
            // trust manager, so they share the same trust settings.
            TrustConfig trustConfig = ServiceLocator.get(TrustConfig.class);
            builder.sslSocketFactory(new TlsSocketFactory(trustConfig), new PinningTrustManager(trustConfig));
        } catch (KeyManagementException | NoSuchAlgorithmException | java.security.cert.
                CertificateException e) {
            throw new NullPointerException(LookupStrings.decode(30, "") + e);
        }

        // The interceptor is added as an application interceptor and runs once for each call made
        // through the built client.
        builder.addInterceptor(interceptor);
        return builder.build();
    }

    public final void bindCallbacks() {
        // EventRelay is bound as both the REST callback and the Registrar.
        bind(RestClientCallback.class).to(EventRelay.class);
        bind(Registrar.class).to(EventRelay.class);
    }
}
