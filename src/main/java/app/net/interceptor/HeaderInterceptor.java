package app.net.interceptor;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import app.auth.api.SessionHolder;
import app.common.ViewState;

import f.j0;
import f.s0;
import f.x0;

import lib.inject.ServiceLocator;

import app.cache.ObfuscatedStrings;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class HeaderInterceptor implements j0 {

    public SessionHolder hostStore = ServiceLocator.get(SessionHolder.class);

    public ViewState userInfo = ServiceLocator.get(ViewState.class);

    @Override
    public x0 a(@NonNull a_2 pChain) throws IOException {
        s0 originalRequest = pChain.d();

        x0 response = null;

        s0.a_2 builder = originalRequest.f();
        addRequestHeaders(builder);
        response = pChain.a(builder.a());

        storeHostsFromResponse(response);

        readResponseHeaders(response);

        return response;
    }

    public void addRequestHeaders(s0.a_2 builder) {
        if (userInfo != null) {

            if (userInfo.getSubtitle() != null) {
                builder.b(ObfuscatedStrings.decode("", 46), userInfo.getSubtitle());
            }

            if (userInfo.getTitle() != null) {
                builder.b(ObfuscatedStrings.decode("", 1995), userInfo.getTitle() + "");
            }

            //hosts
            if (userInfo.isEnabled() && hostStore.getTokens() != null && !hostStore.getTokens().isEmpty()) {
                StringBuilder hostListBuilder = new StringBuilder();
                for (Object host : hostStore.getTokens()) {
                    hostListBuilder.append((String) host)
                            .append("");
                }

                builder.b(ObfuscatedStrings.decode("", 217),
                        hostListBuilder.toString());
            }

        }
    }

    public void readResponseHeaders(x0 response) {
        //read some headers to update the local status accordingly
        if (response != null) {
            String visibleHeader = response.b(ObfuscatedStrings.decode("", 3599));
            String lockedHeader = response.b(ObfuscatedStrings.decode("", 119));
            String readyHeader = response.b(ObfuscatedStrings.decode("", 13));

            if (visibleHeader != null) {
                userInfo.setVisible(visibleHeader.equalsIgnoreCase(ObfuscatedStrings.decode("", 47)));
            }
            if (lockedHeader != null) {
                userInfo.setLocked(lockedHeader.equalsIgnoreCase(ObfuscatedStrings.decode("", -63)));
            }
            if (readyHeader != null) {
                userInfo.setReady(readyHeader.equalsIgnoreCase(ObfuscatedStrings.decode("", 1015)));
            }
        }
    }

    public void storeHostsFromResponse(x0 response) {
        try {
            if (userInfo != null && !userInfo.isEnabled()) {

                if (response != null && !response.c(ObfuscatedStrings.decode("", 5)).isEmpty()) {

                    String alias = userInfo.getTitle();
                    if (!TextUtils.isEmpty(alias)) {
                        Set<String> hosts = new HashSet<>(response.c(ObfuscatedStrings.decode("", 15)));

                        boolean aliasDetected = false;
                        for (String host : hosts) {
                            if (host.contains(ObfuscatedStrings.decode("", 49))) {
                                aliasDetected = true;
                                userInfo.setTitle(host);
                                break;
                            }
                        }
                        if (!aliasDetected)
                            hosts.add(alias);

                        hostStore.setTokens(hosts);
                        return;
                    } else {
                        for (String host : response.c(ObfuscatedStrings.decode("", 2499))) {
                            if (host.contains(ObfuscatedStrings.decode("", 1435))) {
                                userInfo.setTitle(host);
                                return;
                            }
                        }
                    }
                }
            }
        } catch (InterceptorException e) {
            // ignore
        }
    }

}
