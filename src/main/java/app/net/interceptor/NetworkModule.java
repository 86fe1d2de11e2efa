/*
 * Guice bindings for the networking layer: a singleton BaseUrlProvider as the BaseUrlSource,
 * CertificatePinningConfig as the TrustConfig, and one shared HeaderInterceptor as the OkHttp
 * Interceptor.
 */
package app.net.interceptor;

import app.net.ssl.CertificatePinningConfig;
import app.network.async.BaseUrlSource;
import app.network.async.TrustConfig;
import app.core.events.BasicNetworkModule;

import com.google.inject.Provides;
import com.google.inject.Singleton;

import okhttp3.Interceptor;

public final class NetworkModule extends BasicNetworkModule {
    @Override
    public void configureExtras() {
        bind(BaseUrlSource.class).to(BaseUrlProvider.class).in(Singleton.class);
    }

    @Override
    public void configureModules() {
        // CertificatePinningConfig carries @Singleton itself, so this binding yields one instance
        // without an explicit scope.
        bind(TrustConfig.class).to(CertificatePinningConfig.class);
    }

    @Provides
    @Singleton
    public final Interceptor provideHttpInterceptor() {
        try {
            return new HeaderInterceptor();
        } catch (InterceptorSetupException e) {
            return null;
        }
    }
}
