/*
 * SSL socket factory that wraps the factory of an SSLContext built from a TrustConfig and, for
 * each socket it hands out, limits the enabled protocols to the supported ones whose names start
 * with TLS. The constructor chooses the trust managers, initialises the context and stores its
 * factory as the delegate; each cipher-suite query and createSocket overload then forwards to that
 * delegate, and each created socket passes through configureSocket before it is returned.
 */
package app.network.async;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import app.cache.ObfuscatedStrings;

public class TlsSocketFactory extends SSLSocketFactory {
    public SSLSocketFactory delegate;
    public final TrustManager[] trustManagers;

    public TlsSocketFactory(TrustConfig trustConfig) throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext sslContext = SSLContext.getInstance(ObfuscatedStrings.decode("", 20));
        // An empty TrustConfig leaves trust managers null, and SSLContext.init then falls back to
        // the platform's default trust; a non-empty one must be configured, or construction fails
        // with IllegalStateException.
        if (trustConfig.isEmpty()) {
            trustManagers = null;
        } else {
            if (!trustConfig.isConfigured()) {
                throw new IllegalStateException(ObfuscatedStrings.decode("", -56));
            }
            try {
                trustManagers = new TrustManager[]{
                        new PinningTrustManager(trustConfig)
                };
            } catch (CertificateException e) {
                // A CertificateException from building the PinningTrustManager is turned into an
                // unchecked IllegalStateException.
                throw new IllegalStateException(ObfuscatedStrings.decode("", 6));
            }
        }
        // No key managers and no SecureRandom are passed, so no client certificate is offered and
        // the default randomness source is used.
        sslContext.init(null, trustManagers, null);
        setDelegate(sslContext.getSocketFactory());
    }

    /**
     * Null passes through as null and non-SSL sockets are returned unchanged.
     */
    public final Socket configureSocket(Socket socket) {
        if (socket == null) return null;
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            String[] protocols = tlsProtocols(sslSocket.getSupportedProtocols());
            // If no supported protocol starts with TLS, the socket keeps its existing enabled
            // protocols rather than being left with none.
            if (protocols.length > 0) {
                sslSocket.setEnabledProtocols(protocols);
            }
        }
        return socket;
    }

    /**
     * Keeps supported entries in order, skipping nulls; for example SSLv3, TLSv1, TLSv1.2 gives
     * TLSv1, TLSv1.2, and a null array gives an empty one.
     */
    private static String[] tlsProtocols(String[] supported) {
        List<String> protocols = new ArrayList<>();
        if (supported != null) {
            for (String protocol : supported) {
                if (protocol != null && protocol.startsWith("TLS")) {
                    protocols.add(protocol);
                }
            }
        }
        return protocols.toArray(new String[0]);
    }

    public SSLSocketFactory getDelegate() {
        return delegate;
    }

    public void setDelegate(SSLSocketFactory delegate) {
        try {
            this.delegate = delegate;
        } catch (SocketError ignore) {
        }
    }

    @Override
    public String[] getDefaultCipherSuites() {
        try {
            return getDelegate().getDefaultCipherSuites();
        } catch (SocketError ignore) {
            return null;
        }
    }

    @Override
    public String[] getSupportedCipherSuites() {
        try {
            return getDelegate().getSupportedCipherSuites();
        } catch (SocketError ignore) {
            return null;
        }
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        try {
            return configureSocket(getDelegate().createSocket(host, port));
        } catch (SocketError ignore) {
            return null;
        }
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        try {
            return configureSocket(getDelegate().createSocket(host, port, localHost, localPort));
        } catch (SocketError ignore) {
            return null;
        }
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        try {
            return configureSocket(getDelegate().createSocket(host, port));
        } catch (SocketError ignore) {
            return null;
        }
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        try {
            return configureSocket(getDelegate().createSocket(address, port, localAddress, localPort));
        } catch (SocketError ignore) {
            return null;
        }
    }

    /**
     * Layers TLS over an already connected socket s; autoClose is passed to the delegate
     * unchanged.
     */
    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        try {
            return configureSocket(getDelegate().createSocket(s, host, port, autoClose));
        } catch (SocketError ignore) {
            return null;
        }
    }
}
