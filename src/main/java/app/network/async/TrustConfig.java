package app.network.async;

import java.util.List;

/** The certificate pins of the TLS layer and how they are checked (PinningTrustManager, TlsSocketFactory). */
public interface TrustConfig {

    /** PRIMARY pins the CA that verifies the chain's root, SECONDARY the server's own certificate. */
    enum TrustMode {
        PRIMARY,
        SECONDARY
    }

    List<String> getCertHashes();

    TrustMode getPinningMode();

    boolean isConfigured();

    boolean isEmpty();
}
