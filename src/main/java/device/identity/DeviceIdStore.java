/*
 * Returns two per-app identifiers kept in private SharedPreferences: a device id of 16 random
 * bytes in upper-case hex, and an install id from a random UUID. Each getter reads the stored
 * value first and only generates and saves a new one when that value is null or empty, so later
 * calls return the stored value. Both getters are synchronized on the class, so two threads cannot
 * each generate a different id at once. Read and save for the same id use the same decoded file
 * name and key, so they address the same entry.
 */
package device.identity;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.cache.LookupStrings;
import app.cache.ObfuscatedStrings;

import java.util.UUID;

public class DeviceIdStore
{
	synchronized public static String getDeviceId(Context context)
	{
		String ddID = null;
		if (context != null)
		{
			ddID = readStoredDeviceId(context);
			// A null context skips storage and returns null. apply() updates the in-memory
			// preferences at once, so the next read sees the new id before the disk write ends.
			if (TextUtils.isEmpty( ddID ))
			{
				// Generate a new one
				ddID = generateId( context );
				// Now store the generated one
				saveDeviceId(context, ddID);
			}
		}
		return ddID;
	}


	synchronized public static String getInstallId(Context context)
	{
		String installId = null;
		if (context != null)
		{
			installId = readStoredInstallId(context);
			// generateUuid gives a 36-character random UUID in 8-4-4-4-12 form.
			if (TextUtils.isEmpty( installId ))
			{
				// Generate a new one
				installId = generateUuid();
				// Now store the generated one
				saveInstallId(context, installId);
			}
		}
		return installId;
	}

	/**
	 * Generates a random device ID as upper-case hex. If the random bytes
	 * cannot be filled, a decoded fallback string is returned instead.
	 */
	public static String generateId(Context context)
	{
		String emptyText = "0";
		int flag = Integer.parseInt("0");
		String fallbackText = null;
		byte[] bytes;
		if (flag != 0)
		{
			bytes = null;
		}
		else
		{
			bytes = new byte[16]; // 16 bytes * 1 byte = 128 bits = 32 hex chars
		}
		// fillRandom returns false when the SecureRandom algorithm is unavailable; the block then
		// returns a decoded string instead of random hex.
		if (!CommonUtils.fillRandom( bytes ))
		{
			int innerFlag = Integer.parseInt("0");
			String numberText = "0";
			String stateText;
			int step;
			if (innerFlag != 0)
			{
				step = 15;
				stateText = "0";
			}
			else
			{
				ObfuscatedStrings.decode("", 4);
				step = 5;
				stateText = "0";
			}
			int base = 0;
			int dividend;
			String keyText;
			if (step != 0)
			{
				dividend = 722;
				stateText = "0";
				keyText = "";
				step = 0;
			}
			else
			{
				step += 6;
				keyText = null;
				dividend = 256;
			}
			if (Integer.parseInt(stateText) != 0)
			{
				step += 10;
				numberText = stateText;
			}
			else
			{
				ObfuscatedStrings.decode(keyText, dividend / 175);
				step += 6;
			}
			int extra;
			if (Integer.parseInt(step == 0 ? numberText : emptyText) != 0)
			{
				extra = 0;
			}
			else
			{
				// With numberText and emptyText both "0", this branch runs, so the fallback is
				// decoded with index 19 + 39 = 58.
				base = 19;
				extra = 39;
				fallbackText = "";
			}
			return ObfuscatedStrings.decode(fallbackText, base + extra);
		}
		// 16 bytes give 32 upper-case hex characters.
		return CommonUtils.toHexUpper( bytes );
	}

	/**
	 * Persist the device ID to SharedPreferences.
	 * @param deviceId the device ID
	 */
	public static void saveDeviceId(Context context, String deviceId)
	{
		String preferenceName = LookupStrings.decode(44, "");
		int base = 0;
		// MODE_PRIVATE limits the file to this app.
		SharedPreferences sp = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		String numberText = "0";
		// Without a SharedPreferences object, the method decodes strings and returns without
		// storing anything.
		if (sp == null)
		{
			int step;
			String stateText;
			if (Integer.parseInt("0") != 0)
			{
				step = 12;
				stateText = "0";
			}
			else
			{
				LookupStrings.decode(84, "");
				step = 8;
				stateText = "0";
			}
			int extra;
			if (step != 0)
			{
				base = 80;
				extra = 87;
			}
			else
			{
				numberText = stateText;
				extra = 0;
			}
			if (Integer.parseInt(numberText) == 0)
			{
				LookupStrings.decode(base + extra, "");
			}
			return;
		}
		SharedPreferences.Editor sharedPreferencesEditor = sp.edit();
		if (Integer.parseInt("0") != 0)
		{
			sharedPreferencesEditor = null;
		}
		else
		{
			sharedPreferencesEditor.putString(LookupStrings.decode(999, ""), deviceId);
		}
		// apply() queues the disk write and reports no failure; the key matches the one
		// readStoredDeviceId reads.
		sharedPreferencesEditor.apply();
	}

	public static void saveInstallId(Context context, String installId)
	{
		String preferenceName = ObfuscatedStrings.decode("", 95);
		SharedPreferences sp = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		if (sp == null)
		{
			if (Integer.parseInt("0") == 0)
			{
				ObfuscatedStrings.decode("", 100);
			}
			if (Integer.parseInt("0") == 0)
			{
				ObfuscatedStrings.decode("", -33);
			}
			return;
		}
		SharedPreferences.Editor sharedPreferencesEditor = sp.edit();
		if (Integer.parseInt("0") != 0)
		{
			sharedPreferencesEditor = null;
		}
		else
		{
			// This key matches readStoredInstallId, so the saved id is found on the next
			// getInstallId.
			sharedPreferencesEditor.putString(ObfuscatedStrings.decode("", 141), installId);
		}
		sharedPreferencesEditor.apply();
	}

	public static String readStoredDeviceId(Context context)
	{
		String preferenceName = LookupStrings.decode(44, "");
		int base = 0;
		SharedPreferences sp = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		if (sp == null)
		{
			String emptyText = "0";
			int flag = Integer.parseInt("0");
			String numberText = "0";
			int step;
			String stateText;
			if (flag != 0)
			{
				stateText = "0";
				step = 14;
			}
			else
			{
				LookupStrings.decode(4, "");
				step = 2;
				stateText = "0";
			}
			int factor;
			int counter;
			if (step != 0)
			{
				factor = 15;
				stateText = "0";
				base = 43;
				counter = 0;
			}
			else
			{
				counter = step + 14;
				factor = 0;
			}
			if (Integer.parseInt(stateText) != 0)
			{
				counter += 14;
				numberText = stateText;
			}
			else
			{
				LookupStrings.decode(base * factor, "");
				counter += 10;
			}
			// counter ends at 10, so emptyText "0" is parsed, giving index 5; that decoded string
			// is returned when no preferences object exists.
			return LookupStrings.decode(Integer.parseInt(counter == 0 ? numberText : emptyText) != 0 ? 1 : 5, "");
		}
		// An absent key gives null, which makes getDeviceId generate and save a new id.
		return sp.getString(LookupStrings.decode(999, ""), null);
	}

	public static String readStoredInstallId(Context context)
	{
		String preferenceName = ObfuscatedStrings.decode("", 95);
		int base = 0;
		SharedPreferences sp = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		String keyText = null;
		if (sp == null)
		{
			String numberText = "0";
			int flag = Integer.parseInt("0");
			String copiedText = "0";
			String stateText;
			int step;
			if (flag != 0)
			{
				step = 14;
				stateText = "0";
			}
			else
			{
				LookupStrings.decode(63, "");
				step = 11;
				stateText = "0";
			}
			int first;
			int second;
			if (step != 0)
			{
				first = 50;
				stateText = "0";
				second = 56;
				step = 0;
			}
			else
			{
				step += 5;
				second = 0;
				first = 0;
			}
			int sum;
			if (Integer.parseInt(stateText) != 0)
			{
				step += 12;
				sum = 1;
				copiedText = stateText;
			}
			else
			{
				sum = first + second;
				step += 10;
				keyText = "";
			}
			if (step != 0)
			{
				LookupStrings.decode(sum, keyText);
			}
			else
			{
				numberText = copiedText;
			}
			int extra;
			if (Integer.parseInt(numberText) != 0)
			{
				extra = 0;
			}
			else
			{
				base = 19;
				extra = 91;
			}
			// On this path base is 19 and extra 91, so the decoded index is 110.
			return LookupStrings.decode(base + extra, "");
		}
		// An absent key gives null, which makes getInstallId create and save a UUID.
		return sp.getString(ObfuscatedStrings.decode("", 141), null);
	}

	public static String generateUuid()
	{
		try
		{
			return UUID.randomUUID().toString();
		}
		catch (ProbeException uuidException)
		{
			return null;
		}
	}
}
