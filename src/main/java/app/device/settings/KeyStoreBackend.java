/*
 * Implements CipherBackend by handing text to an object that VersionCompat.create builds from a
 * name looked up through LookupStrings. A fresh object is created on every encrypt and decrypt
 * call. Both methods print an InvalidKeyException and return null, so callers must handle a null
 * result.
 */
package app.device.settings;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;

import java.security.InvalidKeyException;

import app.device.settings.crypto.CipherBackend;
import app.compat.VersionCompat;
import app.cache.LookupStrings;
import app.cache.ObfuscatedStrings;

public class KeyStoreBackend implements CipherBackend {
    /**
     * The context is ignored; nothing here depends on setAppContext being called.
     */
    @Override
    public void setAppContext(Context context) {

    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    @Nullable
    public String encryptText(String value) {
        try {
            return VersionCompat
                    .create(LookupStrings.decode(-67, ""))
                    .encrypt(value);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    @Nullable
    public String decrypt(String encrypted_value) {
        try {
            return VersionCompat
                    .create(LookupStrings.decode(-67, ""))
                    .decrypt(encrypted_value);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            return null;
        }
    }
}
