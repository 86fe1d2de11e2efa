/*
 * Keeps device and app values in a private SharedPreferences file and can pass values through the
 * injected CipherBackend. init must run first so that this class and the backend both have a
 * Context. storeDeviceInfo then opens the preferences into the static prefs field and writes
 * version, key, Android ID and keyboard entries through putValue. All reads and writes go through
 * prefs, so storeDeviceInfo must run before any of them. getValue decrypts only the two keys
 * isReserved recognises, while putValue always stores plain text.
 */
package app.device.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.google.inject.Inject;

import app.cache.LookupStrings;
import app.cache.ObfuscatedStrings;
import app.device.settings.crypto.CipherBackend;
import app.common.ResourceIds;

import java.util.List;

public class DeviceSettings {
    public Context context;
    public CipherBackend store;

    /**
     * Static, so every instance shares one preferences handle; it stays null until storeDeviceInfo
     * assigns it.
     */
    public static SharedPreferences prefs;
    public static SharedPreferences getPrefs() { return prefs; }

    @Inject
    public DeviceSettings(CipherBackend store) {
		this.store = store;
	}
	
	/**
	 * The context is assigned before the backend call, so it stays set even when a
	 * KeyStoreException is swallowed.
	 */
	public void init(Context context) {
        try {
            this.context = context;
            this.store.setAppContext(context);
        } catch(KeyStoreException e) {
        }
	}

    /**
     * A null or empty value deletes the key instead of storing it, and removeValue relies on this
     * by passing an empty string. The editor is taken before the key check, so prefs must already
     * be set even when the key is rejected. The result is that of commit, which writes
     * synchronously.
     */
    public boolean writeValue(String key, String value, boolean encrypt) {
        SharedPreferences.Editor editor = prefs.edit();
        if(key == null || key.isEmpty()) return false;

        if(value != null && !value.isEmpty())
            editor.putString(key, encrypt ? store.encryptText(value): value);
        else
            editor.remove(key);
        return editor.commit();
    }

	public boolean removeValue(String key) {
        try {
    		return writeValue(key, "", false);
        } catch(KeyStoreException e) {
            return false;
        }
	}

	public String getValue(String key) {
        try {
		    // Reserved keys are decrypted on read, and every other key comes back exactly as
		    // stored.
		    return readValue(key, isReserved(key));
        } catch(KeyStoreException e) {
        }
        return null;
	}

    public boolean putValue(String key, String value) {
        try {
            return writeValue(key, value, false);
        } catch(KeyStoreException e) {
        }
        return false;
    }
 
    /**
     * True only when the key equals one of two decoded lookup strings; a null key is never
     * reserved.
     */
    public final boolean isReserved(String prefKey) {
        if(prefKey == null) {
            // decoded values are discarded
            LookupStrings.decode(47, "");
            LookupStrings.decode(1081, "");
            return false;
        }
        return prefKey.equals(LookupStrings.decode(5, "")) ||
            prefKey.equals(LookupStrings.decode(6, ""));
    }

    public String readValue(String prefsKey, boolean decrypt) {
        // message is built and discarded
        LookupStrings.decode(3, "");
        new StringBuilder().append(LookupStrings.decode(188, "")).append(prefsKey).append("").toString();
		// A null or empty key and a key that is not stored both give null, so the two cases look
		// the same to the caller.
		if(prefsKey == null || prefsKey.equals("")) return null;
		final String readValue = prefs.getString(prefsKey, null);
        if(readValue == null) return null;

        String resultValue = (decrypt ? store.decrypt(readValue) : readValue);
        // message is built and discarded
        LookupStrings.decode(14, "");
        new StringBuilder().append(LookupStrings.decode(193, "")).append(prefsKey)
            .append(LookupStrings.decode(6, "")).append(resultValue).append("").toString();
		return resultValue;
	}
	
	public void storeDeviceInfo(String apiKey, String deviceKey) {
        context.getResources();
        // This call opens the preferences, so it must come before any read or write, and each call
        // replaces the shared static handle.
        prefs = context.getSharedPreferences(
            ObfuscatedStrings.decode("", 41), Context.MODE_PRIVATE);
        PreferenceManager.getDefaultSharedPreferences(context);
		String appVersion = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = packageInfo.versionName;
			// Removes every match of a decoded pattern from the version name; if the package
			// lookup fails, appVersion stays null and its putValue below removes that key.
			appVersion = appVersion.replaceAll(ObfuscatedStrings.decode("", 425), "");
        } catch (PackageManager.NameNotFoundException e) {
        }
		String buildNumber = context.getString(ResourceIds.build_number);

		// Each putValue stores plain text; a null or empty value removes the entry rather than
		// writing it.
		putValue(ObfuscatedStrings.decode("", 17), ObfuscatedStrings.decode("", 147));
		putValue(ObfuscatedStrings.decode("", 33), DeviceIdHelper.parseVersionNumber(Build.VERSION.RELEASE));
		putValue(ObfuscatedStrings.decode("", -44), appVersion);
		putValue(ObfuscatedStrings.decode("", -28), buildNumber);
		putValue(ObfuscatedStrings.decode("", 3), apiKey);
		putValue(ObfuscatedStrings.decode("", 175), deviceKey);

        // message is built and discarded
        ObfuscatedStrings.decode("", 121);
        new StringBuilder().append(ObfuscatedStrings.decode("", 1537)).append(apiKey)
            .append(ObfuscatedStrings.decode("", -5)).append(deviceKey).append("").toString();

        // Both branches pass an empty value, so writeValue removes the chosen key rather than
        // setting it.
        if(DeviceIdHelper.enabled) {
            putValue(ObfuscatedStrings.decode("", 1599), "");
        } else {
            putValue(ObfuscatedStrings.decode("", 26), "");
        }
	    putValue(ObfuscatedStrings.decode("", 3249), getAndroidId());
		if(usesThirdPartyKeyboard()) {
			putValue(ObfuscatedStrings.decode("", 49), "");
		} else {
			putValue(ObfuscatedStrings.decode("", 759), "");
		}
    }
	
	public final boolean usesThirdPartyKeyboard() {
		    // The service name comes from a lookup string, and a null manager counts as no
		    // third-party keyboard.
		    InputMethodManager manager = (InputMethodManager)context.getSystemService(LookupStrings.decode(6, ""));
		    if (manager == null) return false; // no input method service, no third-party keyboard (as initScreenMetrics checks its service)
		    List<InputMethodInfo> keyboards = manager.getEnabledInputMethodList();
		    int keyboardCount = keyboards.size();
		    String curKeyboard = android.provider.Settings.Secure.getString(context.getContentResolver(), 
			    LookupStrings.decode(20, ""));
		    // Only the enabled input method whose id matches the current-keyboard secure setting
		    // decides the result; if none matches, or the setting is null, the result is false.
		    for(int i = 0; i < keyboardCount; i++) {
			    InputMethodInfo keyboardInfo = keyboards.get(i);
			    if(keyboardInfo.getId().equals(curKeyboard)) {
				    // the current keyboard counts as third-party unless it is a system app
				    int flags = keyboardInfo.getServiceInfo().applicationInfo.flags;
				    if((flags & ApplicationInfo.FLAG_SYSTEM) != 0)
					    return false;
				    return true;
			    }
		    }
		return false;
	}
	  
	/**
	 * Reads a Settings.Secure string named by a lookup entry; a null result makes
	 * storeDeviceInfo's putValue remove that key.
	 */
	public final String getAndroidId() {
		return android.provider.Settings.Secure.getString(context.getContentResolver(),
				LookupStrings.decode(37, ""));
	}
}
