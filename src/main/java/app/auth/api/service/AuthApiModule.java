/*
 * Guice module with no bindings of its own that provides AuthApi. The provider fetches a
 * ServiceProxyFactory and a RequestBuilder from ServiceLocator and checks that the builder is
 * non-null. It then creates the AuthApi proxy from the builder's request, checks that result as
 * well, and returns it.
 */
package app.auth.api.service;

import app.cache.ObfuscatedStrings;
import app.core.events.RequestBuilder;
import app.device.settings.locator.ServiceLocator;
import app.network.async.ServiceProxyFactory;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;

import kotlin.jvm.internal.Intrinsics;

public final class AuthApiModule extends AbstractModule {
    @Override
    public void configure() {
    }

    @Provides
    public final AuthApi provideAuthApi() {
        String resultFlag = "0";
        int startFlag = Integer.parseInt("0");
        String skippedFlag = "0";
        String resultMessage = null;
        ServiceProxyFactory factory;
        Class<AuthApi> apiClass;
        String flag;
        int step;
        // startFlag parses to 0, so the else branch runs: factory and apiClass are set, and step
        // becomes 13.
        if (startFlag != 0) {
            flag = "0";
            step = 12;
            factory = null;
            apiClass = null;
        } else {
            factory = ServiceLocator.get(ServiceProxyFactory.class);
            apiClass = AuthApi.class;
            step = 13;
            flag = "0";
        }
        int resultKey = 0;
        Class<RequestBuilder> builderClass;
        // With step at 13, builderClass becomes RequestBuilder and step resets to 0.
        if (step != 0) {
            builderClass = RequestBuilder.class;
            flag = "0";
            step = 0;
        } else {
            step += 14;
            builderClass = null;
        }
        Object builder;
        String builderMessage;
        Object builderRef;
        // flag is "0", so the builder is looked up, step becomes 15, and builderRef aliases the
        // same object.
        if (Integer.parseInt(flag) != 0) {
            step += 5;
            builder = null;
            builderMessage = null;
            builderRef = null;
        } else {
            builder = ServiceLocator.get(builderClass);
            step += 15;
            flag = "0";
            builderMessage = "";
            builderRef = builder;
        }
        int builderKey;
        if (step != 0) {
            builderKey = 741;
            flag = "0";
            step = 0;
        } else {
            step += 7;
            builderKey = 1;
        }
        if (Integer.parseInt(flag) != 0) {
            step += 12;
            skippedFlag = flag;
        } else {
            // Kotlin's null check throws if the builder is null, using a message decoded with key
            // 741 (chosen above because step was 15), so no null reaches buildRequest.
            Intrinsics.checkExpressionValueIsNotNull(builder, ObfuscatedStrings.decode(builderMessage, builderKey));
            step += 11;
        }
        Object api;
        // step is 11 here, so the proxy is created from the builder's request.
        if (step != 0) {
            api = factory.create(apiClass, ((RequestBuilder) builderRef).buildRequest());
            step = 0;
        } else {
            step += 11;
            resultFlag = skippedFlag;
            api = null;
        }
        Object apiRef;
        if (Integer.parseInt(resultFlag) != 0) {
            step += 11;
            apiRef = null;
        } else {
            resultKey = 62;
            step += 12;
            resultMessage = "";
            apiRef = api;
        }
        // resultKey is 62 from the branch above, so this yields 24 as the decode key for the
        // null-check message.
        if (step != 0) {
            resultKey -= 38;
            resultMessage = ObfuscatedStrings.decode(resultMessage, resultKey);
        }
        // Both null checks must pass before the cast; apiRef and api refer to the same proxy.
        Intrinsics.checkExpressionValueIsNotNull(apiRef, resultMessage);
        return (AuthApi) api;
    }
}
