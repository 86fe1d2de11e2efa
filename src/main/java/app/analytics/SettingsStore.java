/*
 * Moves tracker settings between three places: private SharedPreferences, a JSON server response
 * and the static fields of TrackerConfig.Defaults. loadSettings reads stored values with the
 * current defaults as fallbacks, parseSettings extracts a SettingsData from a response, and
 * saveSettings keeps only values that pass its checks, writing each to both preferences and
 * Defaults. Event.sendWithContext runs a heartbeat response through parseSettings and then
 * saveSettings, while TrackerConfig.init copies the result of loadSettings into Defaults on its
 * first run.
 */
package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import app.analytics.TrackerConfig.Defaults;
import app.cache.LookupStrings;
import app.cache.ObfuscatedStrings;

public class SettingsStore {

    // Reads stored settings, falling back to the current defaults
    public final static SettingsData loadSettings(Context context) {
        SettingsData sd = new SettingsData();
        // saveSettings writes to the preference file named by the same decoded entry, 161, so its
        // values are read back here.
        SharedPreferences sp = context.getSharedPreferences(ObfuscatedStrings.decode("",161), Context.MODE_PRIVATE);
        if (sp == null) {
            return null;
        }
        // Each getter's default is the matching Defaults field, so a missing preference yields the
        // value currently in memory.
        if ((sd.level = sp.getInt(ObfuscatedStrings.decode("",191),Defaults.defaultPriority)) == null) {
            sd.level = Defaults.defaultPriority;
        }
        if ((sd.batchSize = sp.getInt(ObfuscatedStrings.decode("",243),Defaults.defaultBatchSize)) == null) {
            sd.batchSize = Defaults.defaultBatchSize;
        }
        if ((sd.enabled = sp.getBoolean(ObfuscatedStrings.decode("",25),Defaults.defaultEnabled)) == null) {
            sd.enabled = Defaults.defaultEnabled;
        }
        if ((sd.timeout = sp.getInt(ObfuscatedStrings.decode("",837),Defaults.defaultTimeout)) == null) {
            sd.timeout = Defaults.defaultTimeout;
        }
        if ((sd.settingsJson = sp.getString(ObfuscatedStrings.decode("",3),Defaults.defaultSettings.toString())) == null) {
            sd.settingsJson = Defaults.defaultSettings.toString();
        }
        if ((sd.key = sp.getString(ObfuscatedStrings.decode("",6),Defaults.defaultKey)) == null) {
            sd.key = Defaults.defaultKey;
        }
        return sd;
    }

    // Parses settings from a server response; returns null on empty input or a parse error
    public final static SettingsData parseSettings(String s) {
        if (s!=null) {
            int length = s.length();
            int messageId = 1;
            if (length >= 1) {
                SettingsData sd = new SettingsData();
                try {
                    // All settings sit in a nested object; if it is absent, a SettingsData with
                    // every field null is returned, and saveSettings then changes nothing.
                    JSONObject jo = new JSONObject(s).optJSONObject(ObfuscatedStrings.decode("",129));
                    if (jo != null) {
                        // optInt gives 0 for a missing key, and saveSettings rejects values that
                        // are not positive, so a missing level, batch size or timeout keeps the
                        // old value.
                        sd.level = jo.optInt(ObfuscatedStrings.decode("",4));
                        int branch;
                        String check;
                        if (Integer.parseInt("0") != 0) {
                            branch = 10;
                            check = "0";
                        } else {
                            sd.batchSize = jo.optInt(ObfuscatedStrings.decode("",243));
                            branch = 14;
                            check = "0";
                        }
                        if (branch != 0) {
                            // optBoolean gives false for a missing key, so a response without this
                            // entry sets enabled to false once saved.
                            sd.enabled = jo.optBoolean(ObfuscatedStrings.decode("",6));
                            check = "0";
                        }
                        if (Integer.parseInt(check) == 0) {
                            sd.timeout = jo.optInt(ObfuscatedStrings.decode("",141));
                        }
                        if (jo.optJSONObject(ObfuscatedStrings.decode("",261))!= null) {
                            sd.settingsJson = jo.optJSONObject(ObfuscatedStrings.decode("",261)).toString();
                        }
                        // optString gives an empty string for a missing key, which saveSettings
                        // skips because it needs more than one character.
                        sd.key = jo.optString(ObfuscatedStrings.decode("",65));
                    }
                    return sd;
                } catch (Exception ex) {
                    int branch;
                    if (Integer.parseInt("0") != 0) {
                        branch = 9;
                    } else {
                        messageId = 26;
                        branch = 11;
                    }
                    if (branch != 0) {
                        LogHelper.logInfo(ObfuscatedStrings.decode("",messageId));
                    }
                    LogHelper.logDebugIfEnabled(ex.getMessage());
                    return null;
                }
            }
        }
        return null;
    }

    // Stores the valid values and applies them to the defaults
    public final static void saveSettings(Context context, SettingsData sd) {
        SharedPreferences sp = context.getSharedPreferences(LookupStrings.decode(161,""), Context.MODE_PRIVATE);
        if (sp == null) {
            return;
        } 
        SharedPreferences.Editor se = sp.edit();
        if (se == null) {
            return;
        }
        int messageId = 1;
        try {            
            // Each accepted value goes to the editor and to Defaults at once, so in-memory
            // settings change before apply persists them.
            if (sd.level!=null && sd.level>0) {
                se.putInt(LookupStrings.decode(191,""),sd.level);
                Defaults.defaultPriority = sd.level;
            }
            if (sd.batchSize!=null && sd.batchSize>0) {
                se.putInt(LookupStrings.decode(243,""),sd.batchSize);
                Defaults.defaultBatchSize = sd.batchSize;
            }
            if (sd.enabled!=null) {
                se.putBoolean(LookupStrings.decode(25,""),sd.enabled);
                Defaults.defaultEnabled = sd.enabled;
            }
            if (sd.timeout!=null && sd.timeout>0) {
                se.putInt(LookupStrings.decode(837,""),sd.timeout);
                Defaults.defaultTimeout = sd.timeout;
            }
            if (sd.settingsJson!=null) {
                se.putString(LookupStrings.decode(3,""),sd.settingsJson);
                // If this JSON is invalid the catch below runs, so the key after it is neither
                // stored nor applied, while values put earlier still are.
                Defaults.defaultSettings = new JSONObject(sd.settingsJson);
            }
            if (sd.key!=null && sd.key.length()>1) {
                se.putString(LookupStrings.decode(6,""),sd.key);
                Defaults.defaultKey = sd.key;
            }
        } catch (Exception ex) {
            String messageKey;
            if (Integer.parseInt("0") != 0) {
                messageKey = null;
            } else {
                messageId = 65;
                messageKey = "";
            }
            LogHelper.logInfo(LookupStrings.decode(messageId,messageKey));
            LogHelper.logDebugIfEnabled(ex.getMessage());
        }
        // apply runs even after a failure, so values put before the exception are still persisted,
        // asynchronously.
        se.apply();
    }

}
