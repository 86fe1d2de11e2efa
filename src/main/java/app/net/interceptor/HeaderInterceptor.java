/*
 * Adds headers built from the shared ViewState and SessionHolder to each outgoing OkHttp request,
 * then writes values from the response headers back into those same objects. intercept copies the
 * request, adds the headers, proceeds down the chain, and then runs storeHostsFromResponse
 * followed by readResponseHeaders. Both fields are fetched from ServiceLocator when the
 * interceptor is constructed, so the interceptor works on the instances the locator hands out.
 */
package app.net.interceptor;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import app.auth.api.SessionHolder;
import app.common.ViewState;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import app.device.settings.locator.ServiceLocator;

import app.cache.ObfuscatedStrings;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class HeaderInterceptor implements Interceptor {

    /**
     * Token set that addRequestHeaders sends and that storeHostsFromResponse replaces.
     */
    public SessionHolder hostStore = ServiceLocator.get(SessionHolder.class);

    public ViewState userInfo = ServiceLocator.get(ViewState.class);

    @Override
    public Response intercept(@NonNull Chain pChain) throws IOException {
        Request originalRequest = pChain.request();

        Response response = null;

        Request.Builder builder = originalRequest.newBuilder();
        // The headers go onto a builder copied with newBuilder, so the original request object is
        // left unchanged.
        addRequestHeaders(builder);
        response = pChain.proceed(builder.build());

        // These steps run only after proceed returns; an IOException from proceed skips them and
        // reaches the caller.
        storeHostsFromResponse(response);

        readResponseHeaders(response);

        return response;
    }

    public void addRequestHeaders(Request.Builder builder) {
        // With no ViewState, the request goes out without any added headers.
        if (userInfo != null) {

            if (userInfo.getSubtitle() != null) {
                builder.addHeader(ObfuscatedStrings.decode("", 46), userInfo.getSubtitle());
            }

            if (userInfo.getTitle() != null) {
                builder.addHeader(ObfuscatedStrings.decode("", 1995), userInfo.getTitle() + "");
            }

            //hosts
            if (userInfo.isEnabled() && hostStore.getTokens() != null && !hostStore.getTokens().isEmpty()) {
                StringBuilder hostListBuilder = new StringBuilder();
                // Each token is cast to String, so a non-String element would throw
                // ClassCastException.
                for (Object host : hostStore.getTokens()) {
                    hostListBuilder.append((String) host)
                            .append("");
                }

                builder.addHeader(ObfuscatedStrings.decode("", 217),
                        hostListBuilder.toString());
            }

        }
    }

    public void readResponseHeaders(Response response) {
        //read some headers to update the local status accordingly
        if (response != null) {
            String visibleHeader = response.header(ObfuscatedStrings.decode("", 3599));
            String lockedHeader = response.header(ObfuscatedStrings.decode("", 119));
            String readyHeader = response.header(ObfuscatedStrings.decode("", 13));

            // A missing header leaves its ViewState flag unchanged, while a present header sets
            // the flag to true only on a case-insensitive match with its expected value.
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

    public void storeHostsFromResponse(Response response) {
        try {
            // Hosts are captured only while ViewState is disabled, and addRequestHeaders sends
            // tokens only while it is enabled.
            if (userInfo != null && !userInfo.isEnabled()) {

                if (response != null && !response.headers(ObfuscatedStrings.decode("", 5)).isEmpty()) {

                    String alias = userInfo.getTitle();
                    // With a non-empty title, the header values replace the stored tokens, and the
                    // title is added to them unless some value passes the contains check; in that
                    // case the first such value found becomes the new title.
                    if (!TextUtils.isEmpty(alias)) {
                        // The HashSet collapses repeated header values, and adding the title to it
                        // cannot create a duplicate either.
                        Set<String> hosts = new HashSet<>(response.headers(ObfuscatedStrings.decode("", 15)));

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
                        // With an empty title, nothing is stored; the first header value that
                        // passes the check, if there is one, becomes the title.
                        for (String host : response.headers(ObfuscatedStrings.decode("", 2499))) {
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
