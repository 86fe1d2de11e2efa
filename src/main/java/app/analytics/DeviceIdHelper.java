/*
 * Produces and keeps an install identifier that is stored both in TrackerConfig.installId and in
 * SharedPreferences. To make a new id, generateId joins several time and random values into one
 * seed string, hashes it with a MessageDigest, and turns the digest bytes into lowercase hex with
 * toHex. getOrCreateId checks the in-memory value first, then the stored preference, and calls
 * generateId followed by storeId only when the stored value equals one of two decoded marker
 * strings. storeId accepts only ids of length 32, and it updates the static field and the
 * preferences together.
 */
package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Random;

import app.cache.LookupStrings;
import app.media.ConfigException;

public class DeviceIdHelper {

    /**
     * Lowercase hex lookup table used by toHex: index n (0 to 15) gives the digit for a 4-bit
     * value.
     */
    public static final char[] HEX_DIGITS;

    /**
     * Seed order is millisecond time, then the default Object.toString of a fresh object, then
     * nanoTime, then a random integer, then a decoded suffix. The two clock readings and the new
     * object make repeated calls give different seeds.
     */
    public static final String generateId() {
        Date date = new Date();
        String timestamp;
        if (Integer.parseInt("0") != 0) {
            timestamp = null;
        } else {
            timestamp = Long.valueOf(date.getTime()).toString();
        }
        Object random;
        if (Integer.parseInt("0") != 0) {
            random = null;
        } else {
            random = new Object();
        }
        String randomString;
        if (Integer.parseInt("0") != 0) {
            randomString = null;
        } else {
            randomString = random.toString();
        }
        String currentTimeNano;
        if (Integer.parseInt("0") != 0) {
            currentTimeNano = null;
        } else {
            currentTimeNano = String.valueOf(System.nanoTime());
        }
        Random generator;
        if (Integer.parseInt("0") != 0) {
            generator = null;
        } else {
            // Seeded from the current millisecond, so two generators made in the same millisecond
            // give the same number; the nanoTime part still separates the seeds.
            generator = new Random(System.currentTimeMillis());
        }
        String randomDigit;
        if (Integer.parseInt("0") != 0) {
            randomDigit = null;
        } else {
            // nextDouble is in [0, 1), so the truncated product lies from 0 to 65534; for example
            // 0.5 * 65535 = 32767.5 becomes 32767.
            randomDigit = Integer.toString((int) (generator.nextDouble() * 65535.0));
        }
        if (Integer.parseInt("0") == 0) {
            LookupStrings.decode(3, "");
        }
        StringBuilder builder;
        if (Integer.parseInt("0") != 0) {
            builder = null;
        } else {
            builder = new StringBuilder();
        }
        if (Integer.parseInt("0") != 0) {
            builder = null;
        } else {
            builder.append(timestamp);
        }
        if (Integer.parseInt("0") != 0) {
            builder = null;
        } else {
            builder.append(randomString);
        }
        if (Integer.parseInt("0") != 0) {
            builder = null;
        } else {
            builder.append(currentTimeNano);
        }
        if (Integer.parseInt("0") != 0) {
            builder = null;
        } else {
            builder.append(randomDigit);
        }
        String suffix;
        if (Integer.parseInt("0") != 0) {
            suffix = null;
        } else {
            suffix = LookupStrings.decode(2623, "");
        }
        if (Integer.parseInt("0") != 0) {
            builder = null;
        } else {
            builder.append(suffix);
        }
        String seed = builder.toString();
        MessageDigest messageDigest;
        try {
            // If the first algorithm name is not available, a second name is tried; if both fail,
            // messageDigest stays null.
            messageDigest = MessageDigest.getInstance(LookupStrings.decode(3, ""));
        } catch (NoSuchAlgorithmException e) {
            try {
                messageDigest = MessageDigest.getInstance(LookupStrings.decode(71, ""));
            } catch (NoSuchAlgorithmException e1) {
                messageDigest = null;
            }
        }
        if (messageDigest != null) {
            byte[] md;
            try {
                md = messageDigest.digest(seed.getBytes(LookupStrings.decode(217, "")));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                md = null;
            }
            return new String(toHex(md));
        } else {
            // Returned when no digest algorithm could be found, so the caller gets a fixed decoded
            // value instead of a hash.
            return LookupStrings.decode(117, "");
        }
    }

    public static final String getOrCreateId(Context context) {
        String result;
        try {
            // The cached id is used only if it has exactly 32 characters, the same length rule
            // that storeId applies.
            if (TrackerConfig.installId != null && TrackerConfig.installId.length() == 32) {
                result = TrackerConfig.installId;
            } else {
                result = LookupStrings.decode(1363, "");
                if (context != null) {
                    SharedPreferences prefs = context.getSharedPreferences(LookupStrings.decode(4, ""), Context.MODE_PRIVATE);
                    if (prefs != null) {
                        // The second argument is the value returned when the preference key has
                        // never been written.
                        result = prefs.getString(LookupStrings.decode(183, ""), LookupStrings.decode(147, ""));
                    }
                }
                // A result equal to either marker string means no usable id exists yet, so one is
                // generated and saved.
                if (result.equals(LookupStrings.decode(79, "")) || result.equals(LookupStrings.decode(167, ""))) {
                    result = generateId();
                    storeId(context, result);
                }
            }
        } catch (ConfigException e) {
            result = null;
        }
        return result;
    }

    /**
     * Null ids and ids whose length is not 32 are dropped and nothing is written. For a valid id,
     * context must be non-null because getSharedPreferences is called on it directly.
     */
    public static void storeId(Context context, String id) {
        if (id != null) {
            if (id.length() == 32) {
                TrackerConfig.installId = id;
                SharedPreferences prefs = context.getSharedPreferences(LookupStrings.decode(4, ""), Context.MODE_PRIVATE);
                if (prefs != null) {
                    // apply() updates the in-memory preferences at once and writes them to disk in
                    // the background.
                    prefs.edit().putString(LookupStrings.decode(Integer.parseInt("0") != 0 ? 1 : 183, ""), id).apply();
                }
            }
        }
    }

    /**
     * Each byte becomes two chars, high nibble first, so the array length is bytes.length << 1.
     * For example, byte 0x3F gives '3','f', and byte -1 gives (0xFF & 240) >>> 4 = 15 and 0xFF &
     * 15 = 15, so "ff". The masks stop sign extension from producing a negative index.
     */
    public static final char[] toHex(byte[] bytes) {
        int pos = 0;
        byte shift;
        int count;
        if (Integer.parseInt("0") != 0) {
            shift = 0;
            count = 1;
        } else {
            shift = (byte) 1;
            count = bytes.length;
        }
        char[] chars;
        if (Integer.parseInt("0") != 0) {
            chars = null;
        } else {
            chars = new char[count << shift];
        }
        int i = 0;
        while (i < count) {
            chars[pos++] = HEX_DIGITS[(bytes[i] & 240) >>> 4];
            chars[pos++] = HEX_DIGITS[bytes[i] & 15];
            ++i;
        }
        return chars;
    }

    static {
        HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    }
}
