package host;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;

import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the security provider of the device, which the JVM under Robolectric is not. The app names its TLS
 * and random-number algorithms through its hidden string table, whose stand-in (app.cache) hands back placeholder
 * names that no provider knows. This provider, added after all others, answers a request for a TLS context, a trust
 * manager factory, a certificate factory or a secure random generator under a name that no other provider serves
 * with the platform's default implementation of that service. It never reads the name: each of these services has
 * one platform default.
 */
public final class HostSecurity extends Provider {

    private static final String NAME = "HostDefaults";

    private HostSecurity() {
        super(NAME, "1.0", "The device's default TLS and random services under any name");
    }

    /** Adds the provider once, after the platform's own, as a device does at start. */
    public static synchronized void install() {
        if (Security.getProvider(NAME) == null) {
            Security.addProvider(new HostSecurity());
        }
    }

    @Override
    public synchronized Service getService(String type, String algorithm) {
        String platformDefault = "SSLContext".equals(type) ? "TLS"
                : "TrustManagerFactory".equals(type) ? TrustManagerFactory.getDefaultAlgorithm()
                : "CertificateFactory".equals(type) ? "X.509"
                : "SecureRandom".equals(type) ? new SecureRandom().getAlgorithm() : null;
        if (platformDefault == null) {
            return null;
        }
        for (Provider provider : Security.getProviders()) {
            Service service = provider == this ? null : provider.getService(type, platformDefault);
            if (service != null) {
                return new Delegate(this, type, algorithm, service);
            }
        }
        return null;
    }

    private static final class Delegate extends Service {
        private final Service target;

        Delegate(Provider provider, String type, String algorithm, Service target) {
            super(provider, type, algorithm, target.getClassName(), null, null);
            this.target = target;
        }

        @Override
        public Object newInstance(Object parameter) throws NoSuchAlgorithmException {
            return target.newInstance(parameter);
        }
    }
}
