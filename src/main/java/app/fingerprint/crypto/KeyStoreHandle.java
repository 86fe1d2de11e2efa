package app.fingerprint.crypto;

import android.hardware.fingerprint.FingerprintManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.Certificate;

/**
 * The fingerprint login key pair, held by the Android keystore under the app's package name and made on first use.
 * The private key signs only after a fingerprint scan; the public key is what the bank registers for the device.
 */
public class KeyStoreHandle implements SignerProvider {

    private static final String KEYSTORE = "AndroidKeyStore";

    /** Key algorithm and the signature made with it. */
    public enum EncryptMode {
        DEFAULT(KeyProperties.KEY_ALGORITHM_EC, "SHA256withECDSA");

        final String keyAlgorithm;
        final String signatureAlgorithm;

        EncryptMode(String keyAlgorithm, String signatureAlgorithm) {
            this.keyAlgorithm = keyAlgorithm;
            this.signatureAlgorithm = signatureAlgorithm;
        }
    }

    private final String alias;
    private final EncryptMode mode;

    public KeyStoreHandle(@NonNull String alias, @NonNull EncryptMode mode) {
        this.alias = alias;
        this.mode = mode;
    }

    /**
     * A signature ready to sign with the private key. The keystore refuses a key that a new enrolment has
     * invalidated (KeyPermanentlyInvalidatedException); a missing key is an InvalidKeyException too.
     */
    @NonNull
    @Override
    public FingerprintManager.CryptoObject getCryptoObject() throws InvalidKeyException {
        try {
            PrivateKey key = (PrivateKey) keyStore().getKey(alias, null);
            if (key == null) {
                throw new InvalidKeyException("No fingerprint key");
            }
            Signature signature = Signature.getInstance(mode.signatureAlgorithm);
            signature.initSign(key);
            return new FingerprintManager.CryptoObject(signature);
        } catch (InvalidKeyException e) {
            throw e;
        } catch (GeneralSecurityException e) {
            throw new InvalidKeyException(e);
        }
    }

    /** True while the key pair is there and usable; a key the keystore has invalidated is deleted. */
    @Override
    public boolean isKeyValid() {
        try {
            KeyStore keyStore = keyStore();
            if (!keyStore.containsAlias(alias)) {
                return false;
            }
            try {
                Signature.getInstance(mode.signatureAlgorithm).initSign((PrivateKey) keyStore.getKey(alias, null));
                return true;
            } catch (KeyPermanentlyInvalidatedException e) {
                keyStore.deleteEntry(alias);
                return false;
            }
        } catch (GeneralSecurityException e) {
            return false;
        }
    }

    /** Base64 of the signature over the payload, made with a signature the scan has unlocked; null if it fails. */
    @Nullable
    @Override
    public String sign(@NonNull String payload, @NonNull Signature signature) {
        try {
            signature.update(payload.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    /** Base64 of the public key (X.509), made with the key pair if there is none yet; null if the keystore fails. */
    @Nullable
    @Override
    public String getKeyId() {
        try {
            KeyStore keyStore = keyStore();
            if (!keyStore.containsAlias(alias)) {
                generateKeyPair();
            }
            Certificate certificate = keyStore.getCertificate(alias);
            return Base64.encodeToString(certificate.getPublicKey().getEncoded(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    private KeyStore keyStore() throws GeneralSecurityException {
        KeyStore keyStore = KeyStore.getInstance(KEYSTORE);
        try {
            keyStore.load(null);
        } catch (java.io.IOException e) {
            throw new GeneralSecurityException(e);
        }
        return keyStore;
    }

    private void generateKeyPair() throws GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance(mode.keyAlgorithm, KEYSTORE);
        generator.initialize(new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_SIGN)
                .setDigests(KeyProperties.DIGEST_SHA256)
                .setUserAuthenticationRequired(true)
                .build());
        generator.generateKeyPair();
    }
}
