package app.device.settings.crypto;

import android.content.Context;

/** Encrypts the values of the settings store (DeviceSettings). */
public interface CipherBackend {

    void setAppContext(Context context);

    String encryptText(String clearText);

    String decrypt(String encryptedText);
}
