package app.net.ssl;

import android.net.Uri;
import android.os.Build;

import app.network.async.PinningTrustManager;
import app.network.async.TimeoutConfig;
import app.network.async.TlsSocketFactory;
import app.network.async.TrustConfig;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import f.m0;
import f.s0;

import lib.inject.ServiceLocator;

import app.cache.LookupStrings;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.security.cert.CertificateException;

@Singleton
public class TrustedHostChecker {

    public final Map<String, Boolean> hostResults = new HashMap<>();

    @Inject
    public m0 client;

    public m0 trustedClient;

    /**
     * Sends a request to the given URL and caches per host whether it went through. Up to Android M a
     * separate client with the pinned certificates is used.
     */
    public boolean isHostTrusted(final String pUrl) {
        String host =
        Uri.parse(pUrl).getHost();
        m0 httpClient;

        if (!hostResults.containsKey(host)) {
            boolean trusted;
            try {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    if (trustedClient == null) {
                        m0.b_2 builder = new m0.b_2();
                        builder = builder.a(chain -> {
                            s0.a_2 requestBuilder = new
                                    s0.a_2();
                            s0 newRequest = requestBuilder.b(pUrl).a();
                            return chain.a(newRequest);
                        });

                        TimeoutConfig timeouts = new TimeoutConfig();
                        builder.a(timeouts.getConnectTimeout(), TimeUnit.MILLISECONDS);
                        builder.b(timeouts.getReadTimeout(), TimeUnit.MILLISECONDS);

                        try {
                            TrustConfig trustConfig = ServiceLocator.get(TrustConfig.class);
                            builder.a(new TlsSocketFactory(trustConfig),
                                    new PinningTrustManager(trustConfig));
                        } catch (KeyManagementException | CertificateException | NoSuchAlgorithmException
                                | java.security.cert.CertificateException e) {
                            throw new NullPointerException(LookupStrings.decode(1161, "") + e);
                        }

                        trustedClient = builder.a();
                    }
                    s0.a_2 builder = new
                            s0
                            .a_2();
                    builder = builder.b(pUrl);
                    builder.b();

                    httpClient = trustedClient;
                    s0 request = builder.a();
                    httpClient.a(request).d();
                } else {
                    httpClient = client;
                    s0.a_2 builder = new
                            s0
                            .a_2().b(pUrl);
                    builder.b();
                    s0 request = builder.a();
                    httpClient.a(request).d();
                }

                trusted = true;
            } catch (IOException e) {
                trusted = false;
            }
            hostResults.put(host, trusted);
            return trusted;
        } else {
            return hostResults.get(host);
        }
    }

}
