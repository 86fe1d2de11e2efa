/*
 * Deprecated CipherBackend that forwards encryption, decryption and context setup to a
 * CipherHelper. It turns a StoreException into a null result, or ignores it in setAppContext.
 */
package app.device.settings;

import android.content.Context;

import app.device.settings.crypto.CipherBackend;

@Deprecated
public class LegacyStore implements CipherBackend {
	/**
	 * Created once in the constructor and used for every call.
	 */
	public CipherHelper delegate;

    public LegacyStore() {
		delegate = new CipherHelper();
	}

	@Override
	public String encryptText(String clearText) {
        try {
		    return delegate.encryptText(clearText);
        } catch(StoreException e) {
            return null;
        }
	}

	@Override
	public String decrypt(String encryptedText) {
        try {
		    return delegate.decrypt(encryptedText);
        } catch(StoreException e) {
            return null;
        }
	}

	@Override
	public void setAppContext(Context context) {
        try {
		    delegate.setAppContext(context);
        } catch(StoreException e) {
        }
	}
}
