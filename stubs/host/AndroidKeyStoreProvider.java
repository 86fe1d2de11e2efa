/*
 * Keeps keys in memory and offers only AES key generation, EC key pairs and SHA256withECDSA
 * signing, whereas the platform's provider also generates RSA key pairs and HMAC keys and signs
 * with other digests.
 */
package host;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.Signature;
import java.security.SignatureException;
import java.security.SignatureSpi;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

/**
 * Stand-in for the Android keystore (the platform's "AndroidKeyStore" provider), which Robolectric does not have.
 * Keys live in memory under the alias of the KeyGenParameterSpec they were made with: AES keys (KeyGenerator "AES",
 * used by app.compat.KeyStoreCipher) and EC key pairs (KeyPairGenerator "EC", used by the fingerprint login's
 * KeyStoreHandle). A private key of the keystore signs only through this provider's SHA256withECDSA, which JCA
 * picks for it as the platform does; the public key comes from the entry's certificate. A key made with user
 * authentication required is permanently invalidated when the device's fingerprints change ({@link
 * #fingerprintsChanged()}, the device's part), after which initSign throws KeyPermanentlyInvalidatedException.
 */
public final class AndroidKeyStoreProvider extends Provider {

    private static final String NAME = "AndroidKeyStore";
    private static final String EC_SIGNATURE = "SHA256withECDSA";

    private final Map<String, Entry> entries = new ConcurrentHashMap<>();

    private AndroidKeyStoreProvider() {
        super(NAME, "1.0", "Android keystore stand-in, in memory");
        putService(new Service(this, "KeyStore", NAME, Store.class.getName(), null, null) {
            @Override
            public Object newInstance(Object parameter) {
                return new Store(entries);
            }
        });
        putService(new Service(this, "KeyGenerator", "AES", AesGenerator.class.getName(), null, null) {
            @Override
            public Object newInstance(Object parameter) {
                return new AesGenerator(entries);
            }
        });
        putService(new Service(this, "KeyPairGenerator", "EC", EcGenerator.class.getName(), null, null) {
            @Override
            public Object newInstance(Object parameter) {
                return new EcGenerator(entries);
            }
        });
        putService(new Service(this, "Signature", EC_SIGNATURE, EcSignature.class.getName(), null, null) {
            @Override
            public Object newInstance(Object parameter) {
                return new EcSignature();
            }

            @Override
            public boolean supportsParameter(Object parameter) {
                return parameter instanceof KeystorePrivateKey;
            }
        });
    }

    /**
     * Adds the keystore after the platform's providers, as a device does at start. Its keys stay for the rest of the
     * run; one installed from another class loader (another Robolectric sandbox) is replaced by an empty one.
     */
    public static synchronized void install() {
        if (!(Security.getProvider(NAME) instanceof AndroidKeyStoreProvider)) {
            Security.removeProvider(NAME);
            Security.addProvider(new AndroidKeyStoreProvider());
        }
    }

    /** The device's fingerprints changed: keys that need user authentication can no longer be used. */
    public static synchronized void fingerprintsChanged() {
        Provider installed = Security.getProvider(NAME);
        if (installed instanceof AndroidKeyStoreProvider) {
            for (Entry entry : ((AndroidKeyStoreProvider) installed).entries.values()) {
                entry.invalidated |= entry.authBound;
            }
        }
    }

    /** One key of the keystore. */
    private static final class Entry {
        Key key;
        final Certificate certificate;
        final boolean authBound;
        final Date created = new Date();
        boolean invalidated;

        Entry(Key key, Certificate certificate, KeyGenParameterSpec spec) {
            this.key = key;
            this.certificate = certificate;
            this.authBound = spec.isUserAuthenticationRequired() && spec.isInvalidatedByBiometricEnrollment();
        }
    }

    private static KeyGenParameterSpec spec(AlgorithmParameterSpec params) throws InvalidAlgorithmParameterException {
        if (!(params instanceof KeyGenParameterSpec)) {
            throw new InvalidAlgorithmParameterException("A KeyGenParameterSpec is needed");
        }
        return (KeyGenParameterSpec) params;
    }

    /** A private key that stays in the keystore: no encoding, usable only by this provider's signature. */
    private static final class KeystorePrivateKey implements PrivateKey {
        final PrivateKey key;
        final Entry entry;

        KeystorePrivateKey(PrivateKey key, Entry entry) {
            this.key = key;
            this.entry = entry;
        }

        @Override
        public String getAlgorithm() {
            return key.getAlgorithm();
        }

        @Override
        public String getFormat() {
            return null;
        }

        @Override
        public byte[] getEncoded() {
            return null;
        }
    }

    /** The entry's certificate, which carries the public key of a key pair. */
    private static final class KeyCertificate extends Certificate {
        final PublicKey publicKey;

        KeyCertificate(PublicKey publicKey) {
            super("X.509");
            this.publicKey = publicKey;
        }

        @Override
        public PublicKey getPublicKey() {
            return publicKey;
        }

        /**
         * The certificate has no encoding and cannot verify, unlike the platform's, which is a
         * real self-signed X.509 certificate for the key pair.
         */
        @Override
        public byte[] getEncoded() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void verify(PublicKey key) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void verify(PublicKey key, String sigProvider) {
            throw new UnsupportedOperationException();
        }

        @Override
        public String toString() {
            return "Keystore certificate of a " + publicKey.getAlgorithm() + " key";
        }
    }

    private static final class Store extends KeyStoreSpi {
        final Map<String, Entry> entries;

        Store(Map<String, Entry> entries) {
            this.entries = entries;
        }

        @Override
        public Key engineGetKey(String alias, char[] password) {
            Entry entry = entries.get(alias);
            return entry == null ? null : entry.key;
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            Certificate certificate = engineGetCertificate(alias);
            return certificate == null ? null : new Certificate[] {certificate};
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            Entry entry = entries.get(alias);
            return entry == null ? null : entry.certificate;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            Entry entry = entries.get(alias);
            return entry == null ? null : entry.created;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain)
                throws KeyStoreException {
            // Importing is refused here, unlike the platform keystore, which accepts a key given
            // with a KeyProtection and also stores trusted certificates.
            throw new KeyStoreException("Keys are made by the keystore's generators");
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
            throw new KeyStoreException("Keys are made by the keystore's generators");
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
            throw new KeyStoreException("Keys are made by the keystore's generators");
        }

        @Override
        public void engineDeleteEntry(String alias) {
            entries.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(new ArrayList<>(entries.keySet()));
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return entries.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return entries.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return entries.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            for (Map.Entry<String, Entry> entry : entries.entrySet()) {
                if (entry.getValue().certificate == cert) {
                    return entry.getKey();
                }
            }
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException("The keystore is not written to a stream");
        }

        /**
         * Both arguments are ignored here, while the platform keystore rejects a non-null stream.
         */
        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }

    private static final class AesGenerator extends KeyGeneratorSpi {
        final Map<String, Entry> entries;
        KeyGenParameterSpec spec;

        AesGenerator(Map<String, Entry> entries) {
            this.entries = entries;
        }

        @Override
        protected void engineInit(SecureRandom random) {
            throw new UnsupportedOperationException("A KeyGenParameterSpec is needed");
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidAlgorithmParameterException {
            spec = spec(params);
        }

        @Override
        protected void engineInit(int keysize, SecureRandom random) {
            throw new UnsupportedOperationException("A KeyGenParameterSpec is needed");
        }

        @Override
        protected SecretKey engineGenerateKey() {
            // The key returned is a plain software key with its encoding, and the spec's purposes,
            // block modes, paddings and authentication settings are never enforced, so
            // fingerprintsChanged has no effect on it; on the platform the key stays inside the
            // keystore, its getEncoded gives null and those settings restrict its use.
            try {
                KeyGenerator generator = KeyGenerator.getInstance("AES");
                generator.init(spec.getKeySize() > 0 ? spec.getKeySize() : 128);
                SecretKey key = generator.generateKey();
                entries.put(spec.getKeystoreAlias(), new Entry(key, null, spec));
                return key;
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static final class EcGenerator extends KeyPairGeneratorSpi {
        final Map<String, Entry> entries;
        KeyGenParameterSpec spec;

        EcGenerator(Map<String, Entry> entries) {
            this.entries = entries;
        }

        @Override
        public void initialize(int keysize, SecureRandom random) {
            throw new InvalidParameterException("A KeyGenParameterSpec is needed");
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidAlgorithmParameterException {
            spec = spec(params);
        }

        @Override
        public KeyPair generateKeyPair() {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
                if (spec.getAlgorithmParameterSpec() != null) {
                    generator.initialize(spec.getAlgorithmParameterSpec());
                } else {
                    generator.initialize(spec.getKeySize() > 0 ? spec.getKeySize() : 256);
                }
                // Only the curve or size is taken from the spec; its purposes and digests are not
                // checked when signing, unlike the platform, where a key signs only with the
                // purposes and digests it was made for.
                KeyPair pair = generator.generateKeyPair();
                Entry entry = new Entry(null, new KeyCertificate(pair.getPublic()), spec);
                entry.key = new KeystorePrivateKey(pair.getPrivate(), entry);
                entries.put(spec.getKeystoreAlias(), entry);
                return new KeyPair(pair.getPublic(), (PrivateKey) entry.key);
            } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static final class EcSignature extends SignatureSpi {
        Signature signature;

        @Override
        protected void engineInitSign(PrivateKey privateKey) throws InvalidKeyException {
            if (!(privateKey instanceof KeystorePrivateKey)) {
                throw new InvalidKeyException("Not a key of the Android keystore");
            }
            KeystorePrivateKey key = (KeystorePrivateKey) privateKey;
            if (key.entry.invalidated) {
                throw new KeyPermanentlyInvalidatedException();
            }
            try {
                signature = Signature.getInstance(EC_SIGNATURE);
            } catch (NoSuchAlgorithmException e) {
                throw new InvalidKeyException(e);
            }
            signature.initSign(key.key);
        }

        @Override
        protected void engineInitVerify(PublicKey publicKey) throws InvalidKeyException {
            throw new InvalidKeyException("The public key verifies without the keystore");
        }

        @Override
        protected void engineUpdate(byte b) throws SignatureException {
            signature.update(b);
        }

        @Override
        protected void engineUpdate(byte[] b, int off, int len) throws SignatureException {
            signature.update(b, off, len);
        }

        @Override
        protected byte[] engineSign() throws SignatureException {
            // Signing succeeds without any user authentication, whereas on the platform a key that
            // requires user authentication signs only after the user has authenticated.
            return signature.sign();
        }

        @Override
        protected boolean engineVerify(byte[] sigBytes) throws SignatureException {
            throw new SignatureException("The public key verifies without the keystore");
        }

        @Override
        @Deprecated
        protected void engineSetParameter(String param, Object value) {
            throw new InvalidParameterException();
        }

        @Override
        @Deprecated
        protected Object engineGetParameter(String param) {
            throw new InvalidParameterException();
        }
    }
}
