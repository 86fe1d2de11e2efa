/*
 * Turns strings into Base64 text and back with a symmetric cipher keyed from deriveKey.
 * encryptText pads the string, passes it through runCipher and Base64-encodes it, while decrypt
 * Base64-decodes and goes through decryptToString. deriveKey hashes the Android ID from appContext
 * together with a stored or device-supplied identifier. setAppContext should therefore run before
 * either entry point, or getAndroidId is passed null.
 */
package app.device.settings;

import app.fingerprint.crypto.CryptoException;
import android.content.Context;
import android.content.SharedPreferences;

import app.cache.LookupStrings;
import app.cache.ObfuscatedStrings;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@Deprecated
public class CipherHelper {

    public Context appContext;

    /**
     * Being an Error rather than an Exception, it passes through catch (Exception) blocks;
     * deriveKey throws it when the digest algorithm is unavailable.
     */
    public static class CryptoError extends Error {

        public CryptoError() {
        }

        public CryptoError(String detailMessage) {
            super(detailMessage);
        }

        public CryptoError(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }

        public CryptoError(Throwable throwable) {
            super(throwable);
        }
    }

    public String encrypt(String value, byte[] salt) {
        // Pads up to the next multiple of 16 bytes, adding at least one byte.
        byte[] bytes = value.getBytes();
        // Example: a 5-byte string gets pad 11 and a 16-byte buffer, and a 16-byte string gets pad
        // 16 and a 32-byte buffer, so runCipher always sees at least 16 bytes; the padding bytes
        // stay zero.
        int pad = 16 - bytes.length % 16;
        byte[] input = new byte[bytes.length + pad];
        byte[] output = new byte[input.length];
        System.arraycopy(bytes, 0, input, 0, bytes.length);
        runCipher(Cipher.ENCRYPT_MODE, input, salt, output);
        // A tag and a message are built here but never written anywhere.
        ObfuscatedStrings.decode("", 157);
        new StringBuilder().append(ObfuscatedStrings.decode("", 62)).append(output.length).toString();
        return Base64Codec.encode(output);
    }

    public final String decryptToString(byte[] value, byte[] salt) {
        // The output is the same length as value, and value must hold at least 16 bytes or the
        // second arraycopy in runCipher gets a negative length and throws.
        byte[] output = new byte[value.length];
        runCipher(Cipher.DECRYPT_MODE, value, salt, output);
        // The pattern from LookupStrings.decode is applied as a regular expression and every match
        // is dropped; new String uses the platform default charset.
        return new String(output).replaceAll(LookupStrings.decode(79, ""), "");
    }

    // Only the first 16-byte block goes through the cipher; the rest is copied unchanged.
    public final void runCipher(int mode, byte[] input, byte[] salt, byte[] output) {
        // The 32-byte key is the first 16 bytes of salt followed by 16 bytes of a decoded string,
        // so both must supply at least 16 bytes or arraycopy throws.
        byte[] tweak = new byte[32];
        System.arraycopy(salt, 0, tweak, 0, 16);
        System.arraycopy(LookupStrings.decode(-70, "").getBytes(), 0, tweak, 16, 16);
        try {
            Cipher cipher = Cipher.getInstance(LookupStrings.decode(-98, ""));
            cipher.init(mode, new SecretKeySpec(tweak, LookupStrings.decode(66, "")));
            byte[] cipherInput = Arrays.copyOfRange(input, 0, 16);
            byte[] modInput = cipher.doFinal(cipherInput);
            System.arraycopy(modInput, 0, output, 0, 16);
            // Bytes from index 16 on are copied as they are in both modes, which keeps encrypt and
            // decryptToString inverse to each other for them.
            System.arraycopy(input, 16, output, 16, input.length - 16);
        } catch (GeneralSecurityException e) {
            // Checked cipher failures are rethrown unchecked, so callers need not declare them.
            throw new RuntimeException(LookupStrings.decode(441, ""), e);
        }
    }

    public String encryptText(String input) {
        // Tags and messages are built here but never written anywhere.
        LookupStrings.decode(-25, "");
        new StringBuilder().append(LookupStrings.decode(1023, "")).append(input).toString();
        LookupStrings.decode(113, "");
        new StringBuilder().append(LookupStrings.decode(1431, "")).append(input == null ? 0 : input.length()).toString();
        String encrypted;
        // A null input yields an empty string, never null.
        if (input != null) {
            encrypted = encrypt(input, deriveKey());
        } else {
            encrypted = "";
        }
        LookupStrings.decode(759, "");
        new StringBuilder().append(LookupStrings.decode(-6, "")).append(encrypted).toString();
        return encrypted;
    }

    public String decrypt(String encrypted) {
        // Tags and messages are built here but never written anywhere.
        ObfuscatedStrings.decode("", 50);
        new StringBuilder().append(ObfuscatedStrings.decode("", 4)).append(encrypted).toString();
        String decrypted = "";
        // A null input, a Base64 failure (the IOException is swallowed and decoded stays null) or
        // an empty decode all leave the result as the empty string.
        if (encrypted != null) {
            byte[] salt = deriveKey();
            byte[] decoded = null;
            try {
                decoded = Base64Codec.decode(encrypted);
                ObfuscatedStrings.decode("", 113);
                new StringBuilder().append(ObfuscatedStrings.decode("", 173)).append(decoded.length).toString();
            } catch (IOException e) {
            }
            if (decoded != null && decoded.length != 0) {
                decrypted = decryptToString(decoded, salt);
            }
            ObfuscatedStrings.decode("", 136);
            new StringBuilder().append(ObfuscatedStrings.decode("", 87)).append(decrypted).toString();
            ObfuscatedStrings.decode("", 5);
            new StringBuilder().append(ObfuscatedStrings.decode("", -104)).append(decrypted.length()).toString();
        }
        ObfuscatedStrings.decode("", 146);
        new StringBuilder().append(ObfuscatedStrings.decode("", -25)).append(decrypted).toString();
        return decrypted;
    }

    /**
     * Stores the context that deriveKey reads for the Android ID.
     */
    public void setAppContext(Context appCtx) {
        try {
            this.appContext = appCtx;
        } catch (CryptoException e) {

        }
    }

    public final byte[] deriveKey() {
        byte[] bytes = null;
        String keyS = null;
        SharedPreferences prefs;
        prefs = DeviceSettings.getPrefs();
        String str = ObfuscatedStrings.decode("", 3);
        keyS = prefs.getString(str, null);
        // A stored value that Base64-decodes is returned as the key after a preference is removed
        // and committed synchronously; an IOException falls through to derivation.
        if (keyS != null) {
            try {
                bytes = Base64Codec.decode(keyS);
                prefs = DeviceSettings.getPrefs();
                SharedPreferences.Editor editor = prefs.edit();
                str = ObfuscatedStrings.decode("", 23);
                editor.remove(str);
                editor.commit();
                return bytes;
            } catch (IOException e) {

            }

        }
        prefs = DeviceSettings.getPrefs();
        str = ObfuscatedStrings.decode("", 48);
        keyS = prefs.getString(str, null);

        // A null or empty stored identifier falls back to DeviceIdHelper.getDeviceId.
        if (keyS != null && !keyS.equals("")) {
            // A tag and a message are built here but never written anywhere.
            ObfuscatedStrings.decode("", 1003);
            new StringBuilder().append(ObfuscatedStrings.decode("", 525)).append(keyS).toString();
        } else {
            keyS = DeviceIdHelper.getDeviceId();
        }

        StringBuffer buff = new StringBuffer();

        // The Android ID goes first when not null; for example ID "ab" and identifier "cd" hash
        // the string "abcd".
        String androidId = DeviceIdHelper.getAndroidId(appContext);
        if (androidId != null) {
            buff.append(androidId);
        }
        buff.append(keyS);


        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance(ObfuscatedStrings.decode("", 1155));
            // Equal inputs give the same digest on every call, which decrypt needs in order to
            // reverse encryptText.
            messageDigest.update(buff.toString().getBytes());
            return messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new CryptoError(ObfuscatedStrings.decode("", 525), e);
        }
    }

}
