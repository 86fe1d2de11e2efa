/*
 * Supplies the CryptoObject for a fingerprint scan and reports whether its key is still usable.
 */
package app.fingerprint.crypto;

import android.hardware.fingerprint.FingerprintManager;
import android.support.annotation.NonNull;

import java.security.InvalidKeyException;

public interface CryptoProvider {
    @NonNull
    FingerprintManager.CryptoObject getCryptoObject() throws InvalidKeyException;

    boolean isKeyValid();
}
