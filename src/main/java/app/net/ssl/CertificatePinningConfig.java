package app.net.ssl;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Base64;

import app.network.async.TrustConfig;

import app.cache.LookupStrings;
import app.cache.ObfuscatedStrings;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import org.cfe.mobile.R;

@Singleton
public class CertificatePinningConfig implements TrustConfig {

    /**
     * The SSL pinning type, matched against the {@link TrustMode} values.
     */
    public String pinningType;

    /**
     * Hex-encoded public key of the default certificate.
     */
    public String defaultCertHash;

    /**
     * Hex-encoded public key of the alternative certificate.
     */
    public String alternativeCertHash;

    @NonNull
    public List<String> certHashes;

    /**
     * Reads both certificates and the pinning type from the app resources.
     *
     * @param pContext the {@link Context}
     */
    @Inject
    public CertificatePinningConfig(Context pContext) {
        this(readRawResource(pContext, R.raw.default_trust_ca),
                readRawResource(pContext, R.raw.alternative_trust_ca),
                pContext.getString(R.string.ssl_pinning_type));
    }

    /**
     * @param defaultCA     The default CA
     * @param alternativeCA The alternative CA
     * @param pinningType   The certificate pinning type
     */
    public CertificatePinningConfig(String defaultCA, String alternativeCA, String pinningType) {
        try {
            defaultCertHash = computeCertHash(defaultCA);
            alternativeCertHash = computeCertHash(alternativeCA);
            certHashes = new ArrayList<>();
            certHashes.add(defaultCertHash);
            certHashes.add(alternativeCertHash);
        } catch (CertificateException e) {
            throw new IllegalArgumentException(ObfuscatedStrings.decode("", 70), e);
        }
        this.pinningType = pinningType;
    }

    /**
     * Reads a file from the `res/raw` directory line by line, strips two fixed strings and all line breaks.
     *
     * @param context A context to access the resources
     * @param resId   Resource ID of resource to read
     * @return The resulting string, or null if reading fails
     */
    public static String readRawResource(Context context, int resId) {
        Resources resources = context.getResources();
        InputStream raw =
        resources.openRawResource(resId);
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(raw));
        StringBuilder sb = new StringBuilder();
        String line;

        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
        } catch (IOException e) {
            return null;
        }

        String result = sb.toString();
        result = result.replace(LookupStrings.decode(2173, ""), "");
        result = result.replace(LookupStrings.decode(5, ""), "");
        return result.replace("\n", "");
    }

    public static String computeCertHash(String encodedCert) throws CertificateException {
        if (encodedCert == null) {
            return null;
        }

        CertificateFactory certificateFactory = CertificateFactory.getInstance(
        LookupStrings.decode(561, ""));
        byte[] decoded = Base64.decode(encodedCert, Base64.DEFAULT);
        ByteArrayInputStream in = new ByteArrayInputStream(decoded);
        X509Certificate cert =
        (X509Certificate) certificateFactory.generateCertificate(in);
        PublicKey publicKey = cert.getPublicKey();
        byte[] publicKeyData = publicKey.getEncoded();
        String hash = new BigInteger(1, publicKeyData).toString(16);

        return hash;
    }

    @NonNull
    @Override
    public List<String> getCertHashes() {
        return certHashes;
    }

    @Override
    public boolean isConfigured() {
        return defaultCertHash != null &&
                alternativeCertHash != null &&
                pinningType != null;
    }

    @Override
    public TrustMode getPinningMode() {
        return ObfuscatedStrings.decode("", 5).equalsIgnoreCase(pinningType) ?
        TrustMode.PRIMARY :
        ObfuscatedStrings.decode("", 39).equalsIgnoreCase(pinningType) ? TrustMode.SECONDARY : null;
    }

    /**
     * From Android N on the config always counts as empty.
     */
    @Override
    public boolean isEmpty() {
        boolean empty = false;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                if (defaultCertHash != null ||
                        alternativeCertHash != null ||
                        pinningType != null) {
                    return empty;
                }
            }
            empty = true;
        } catch (PinningException e) {
            // ignore
        }
        return empty;
    }

}
