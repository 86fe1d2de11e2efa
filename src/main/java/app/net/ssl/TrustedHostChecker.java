/*
 * Decides whether a host is reachable by sending one GET request to a URL and remembering the
 * outcome per host for as long as this singleton lives. On Android M and earlier it lazily builds
 * its own OkHttpClient with TLS settings from TrustConfig; on later versions it uses the injected
 * client. Later calls for the same host are answered from the map without any network traffic.
 */
package app.net.ssl;

import android.net.Uri;
import android.os.Build;

import app.network.async.PinningTrustManager;
import app.network.async.TimeoutConfig;
import app.network.async.TlsSocketFactory;
import app.network.async.TrustConfig;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import app.device.settings.locator.ServiceLocator;

import app.cache.LookupStrings;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;


@Singleton
public class TrustedHostChecker {

    /**
     * Keyed by the Uri host; URLs with no host all map to the null key, which HashMap accepts, so
     * they share a single result.
     */
    public final Map<String, Boolean> hostResults = new HashMap<>();

    @Inject
    public OkHttpClient client;

    /**
     * Built on first use on M and earlier and reused afterwards; it does not take any settings
     * from the injected client.
     */
    public OkHttpClient trustedClient;

    /**
     * Sends a request to the given URL and caches per host whether it went through. Up to Android M a
     * separate client with the pinned certificates is used.
     */
    public boolean isHostTrusted(final String pUrl) {
        // For two URLs on the same host with different paths, only the first sends a request, and
        // the second returns the cached Boolean.
        String host =
        Uri.parse(pUrl).getHost();
        OkHttpClient httpClient;

        if (!hostResults.containsKey(host)) {
            boolean trusted;
            try {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    if (trustedClient == null) {
                        OkHttpClient.Builder builder = new OkHttpClient.Builder();
                        // Every request is replaced by one that keeps only the URL, which drops
                        // headers and any body, so it goes out as a plain GET.
                        builder = builder.addInterceptor(chain -> {
                            Request.Builder requestBuilder = new
                                    Request.Builder();
                            Request newRequest = requestBuilder.url(chain.request().url()).build();
                            return chain.proceed(newRequest);
                        });

                        // Both timeouts come from a fresh TimeoutConfig and are read as
                        // milliseconds.
                        TimeoutConfig timeouts = new TimeoutConfig();
                        builder.connectTimeout(timeouts.getConnectTimeout(), TimeUnit.MILLISECONDS);
                        builder.readTimeout(timeouts.getReadTimeout(), TimeUnit.MILLISECONDS);

                        try {
                            TrustConfig trustConfig = ServiceLocator.get(TrustConfig.class);
                            builder.sslSocketFactory(new TlsSocketFactory(trustConfig),
                                    new PinningTrustManager(trustConfig));
                        } catch (KeyManagementException | NoSuchAlgorithmException
                                | java.security.cert.CertificateException e) {
                            // This exception is unchecked and is not an IOException, so it escapes
                            // isHostTrusted; trustedClient stays null and nothing is cached for
                            // the host.
                            throw new NullPointerException(LookupStrings.decode(1161, "") + e);
                        }

                        trustedClient = builder.build();
                    }
                    Request.Builder builder = new
                            Request
                            .Builder();
                    builder = builder.url(pUrl);
                    builder.get();

                    httpClient = trustedClient;
                    Request request = builder.build();
                    // Only completion matters: any HTTP status, error codes included, counts as
                    // trusted, and the response body is never read.
                    httpClient.newCall(request).execute();
                } else {
                    httpClient = client;
                    Request.Builder builder = new
                            Request
                            .Builder().url(pUrl);
                    builder.get();
                    Request request = builder.build();
                    httpClient.newCall(request).execute();
                }

                trusted = true;
            } catch (IOException e) {
                // A TLS failure, a timeout or a connection error surfaces as an IOException and is
                // recorded as untrusted.
                trusted = false;
            }
            // Both outcomes are cached, so a host that failed once is never retried.
            hostResults.put(host, trusted);
            return trusted;
        } else {
            return hostResults.get(host);
        }
    }

}
