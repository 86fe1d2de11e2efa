package app.fingerprint.crypto;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.AndroidKeyStoreProvider;

/** The fingerprint key: what it signs checks out with the key registered, and a key the device invalidated goes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeyStoreHandleTest {

    private final KeyStoreHandle handle = new KeyStoreHandle("org.cfe.mobile", KeyStoreHandle.EncryptMode.DEFAULT);

    @Before
    public void setUp() {
        AndroidKeyStoreProvider.install();
    }

    @Test
    public void signsWithTheRegisteredKeyUntilTheFingerprintsChange() throws Exception {
        try {
            handle.getCryptoObject();
            fail("no key before registration");
        } catch (InvalidKeyException expected) {
        }
        String keyId = handle.getKeyId();
        String signed = handle.sign("payload", handle.getCryptoObject().getSignature());

        Signature verifier = Signature.getInstance("SHA256withECDSA");
        verifier.initVerify(KeyFactory.getInstance("EC").generatePublic(
                new X509EncodedKeySpec(Base64.decode(keyId, Base64.DEFAULT))));
        verifier.update("payload".getBytes(StandardCharsets.UTF_8));
        assertTrue(verifier.verify(Base64.decode(signed, Base64.DEFAULT)));
        assertTrue(handle.isKeyValid());

        AndroidKeyStoreProvider.fingerprintsChanged();
        try {
            handle.getCryptoObject();
            fail("an invalidated key must be refused");
        } catch (KeyPermanentlyInvalidatedException expected) {
        }
        assertFalse(handle.isKeyValid());
        try {
            handle.getCryptoObject();
            fail("the invalidated key must be gone");
        } catch (InvalidKeyException expected) {
            assertFalse(expected instanceof KeyPermanentlyInvalidatedException);
        }
    }
}
