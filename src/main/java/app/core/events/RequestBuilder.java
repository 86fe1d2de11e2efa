/*
 * Assembles a RestInvocationHandler builder from objects held by ServiceLocator.
 */
package app.core.events;

import app.device.settings.locator.ServiceLocator;
import app.network.async.BaseUrlSource;
import app.network.async.RequestDecorator;
import app.network.async.RestInvocationHandler;
import app.network.async.TrustConfig;

import com.pridalia.restclient.RestClientCallback;

import okhttp3.OkHttpClient;

public class RequestBuilder {

    /**
     * Each call makes fresh lookups, so the builder reflects what the locator holds at that
     * moment. The caller can still override settings before building.
     */
    public RestInvocationHandler.Builder buildRequest() {
        return new RestInvocationHandler.Builder()
                .setService(ServiceLocator.get(BaseUrlSource.class))
                .setDecorator(ServiceLocator.get(RequestDecorator.class))
                .setCallback(ServiceLocator.get(RestClientCallback.class))
                .setSslConfig(ServiceLocator.get(TrustConfig.class))
                .setClient(ServiceLocator.get(OkHttpClient.class));
    }
}
