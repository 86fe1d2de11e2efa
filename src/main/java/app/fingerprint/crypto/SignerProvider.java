/*
 * Adds signing a public-key string with a given Signature, plus a key id; either may return null.
 */
package app.fingerprint.crypto;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.security.InvalidKeyException;
import java.security.Signature;

public interface SignerProvider extends CryptoProvider {
    @Nullable
    String sign(@NonNull String publicKey, @NonNull Signature signature) throws InvalidKeyException;
    @Nullable
    String getKeyId();
}
