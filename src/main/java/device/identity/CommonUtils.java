package device.identity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import app.cache.LookupStrings;
import app.cache.ObfuscatedStrings;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;

public class CommonUtils
{
	/**
	 * Shared formatter set once by the static initializer; DecimalFormat keeps internal state, so
	 * formatDouble is synchronized to let only one thread use it at a time.
	 */
	public static DecimalFormat s_decimalFormat;
	/**
	 * encodeHex indexes this table with values 0 to 15, so it must hold at least 16 characters;
	 * the case of those characters decides the case of encodeHex output.
	 */
	public static final char[] hexDigits;

	static
	{
		char[] digits = null;
		try
		{
			// The format is assigned first, so if createDecimalFormat throws, the digit decode is
			// skipped as well and both fields remain null.
			s_decimalFormat = createDecimalFormat();
			digits = LookupStrings.decode(5, "").toCharArray();
		}
		catch (DecodingException ce)
		{
			// decoding failures leave the fields unset
		}
		hexDigits = digits;
	}

	/**
	 * Two characters per byte: masking with 0xff turns a negative byte such as -1 into 255, and
	 * values below 0x10 get a leading zero, so {0x0A, -1} becomes "0aff" and then "0AFF" after
	 * upper-casing. Empty input gives an empty string.
	 */
	public static String toHexUpper(byte[] ba)
	{
		StringBuffer sb;
		int x;
		int y;

		y = ba.length;
		sb = new StringBuffer(y * 2);
		for (x = 0; x < y; x++)
		{
			int xx = ba[x] & 0xff;

			if (xx < 0x10)
			{
				sb.append('0');
			}
			sb.append(Integer.toHexString(xx));
		}
		return sb.toString().toUpperCase();
	}

	//Causes a resource leak if InputStream is never closed!
	public static String readStream(InputStream is)
	{
		try
		{
			// The reader uses the platform default charset, and readLine strips line terminators
			// without re-adding them, so "a\nb" comes back as "ab".
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			StringBuilder sb = new StringBuilder();
			String line;

			while ((line = reader.readLine()) != null)
			{
				sb.append(line);
			}
			return sb.toString();
		}
		catch (IOException ioe)
		{
			// rethrown unchecked, the method declares no checked exceptions
			throw rethrowUnchecked(ioe);
		}
	}

	/**
	 * Reads a Settings.Secure value through the context's content resolver; parseInt("0") is zero,
	 * so the key is decoded from index 285.
	 */
	@SuppressLint("HardwareIds")
	public static String getAndroidId(Context context)
	{
		return Settings.Secure.getString(context.getContentResolver(),
			LookupStrings.decode(Integer.parseInt("0") != 0 ? 1 : 285, ""));
	}

	/**
	 * 将String转换成InputStream
	 */
	public static InputStream stringToStream(String in) throws UnsupportedEncodingException
	{
		try
		{
			InputStream is = null;
			// From API 19 the bytes are UTF-8 via StandardCharsets; earlier releases name the
			// charset with a decoded string, which can raise UnsupportedEncodingException to the
			// caller.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			{
				is = new ByteArrayInputStream(in.getBytes(StandardCharsets.UTF_8));
			}
			else
			{
				is = new ByteArrayInputStream(in.getBytes(LookupStrings.decode(731, "")));
			}
			return is;
		}
		catch (DecodingException ce)
		{
			// Only a DecodingException from the charset decode lands here, giving null instead of
			// a stream.
			return null;
		}
	}

	/**
	 * Check map of string values to see if specific key exists and evaluates to true.
	 *
	 * @return true or false
	 */
	public static boolean getBooleanProperty(Properties props, String key, boolean defaultValue)
	{
		if (props == null)
		{
			return defaultValue;
		}
		try
		{
			// The default maps to 1 or 0 for getIntProperty, and any nonzero result counts as
			// true, so "2" and "-1" are true, "0" is false, and a non-numeric string falls back to
			// the default.
			return getIntProperty(props, key, defaultValue == true ? 1 : 0) == 0 ? false : true;
		}
		catch (DecodingException ce)
		{
			// A DecodingException yields false whatever the default is.
			return false;
		}
	}

	/**
	 * Check map of string values to see if specific key exists and evaluates to a string.
	 *
	 * @return the string value, or the default value
	 */
	public static String getStringProperty(Properties props, String key, String defaultValue)
	{
		if (props == null)
		{
			return defaultValue;
		}
		Object obj;

		obj = props.get(key);
		// Only String values count; any other object stored under the key returns the default.
		if (obj == null || !(obj instanceof String))
		{
			return defaultValue;
		}
		return (String) props.get(key);
	}

	/**
	 * Check map of string values to see if specific key exists and evaluates to an integer.
	 *
	 * @return the parsed value, or the given value
	 */
	public static int getIntProperty(Properties props, String key, int value)
	{
		if (props == null)
		{
			return value;
		}
		Object obj;

		obj = props.get(key);
		if (obj == null || !(obj instanceof String))
		{
			return value;
		}
		String i = (String) props.get(key);

		if (i != null)
		{
			try
			{
				// parseInt accepts only an optional sign and decimal digits, so " 42" or "1.5"
				// keep the given value.
				value = Integer.parseInt(i);
			}
			catch (NumberFormatException nfe)
			{
				// unparsable values keep the given value
			}
		}
		return value;
	}

	public static String defaultIfNull(String value)
	{
		// Non-null values pass through unchanged; null becomes a decoded string, or stays null if
		// that decode throws.
		if (value == null)
		{ // NPE check on value
			try
			{
				value = ObfuscatedStrings.decode("", 5);
			}
			catch (DecodingException ce)
			{
				value = null;
			}
		}
		return value;
	}

	public static String base64Encode(String valueBytes)
	{
		try
		{
			if (valueBytes == null)
			{
				return null;
			}
			// getBytes uses the platform default charset, and Base64.DEFAULT wraps long output
			// into lines and ends it with a newline.
			return Base64.encodeToString(valueBytes.getBytes(), Base64.DEFAULT);
		}
		catch (DecodingException ce)
		{
			return null;
		}
	}

	/**
	 * Returns a String representation of a byte array as a sequence of
	 * hexadecimal digits.
	 *
	 * @param byteArray
	 * 		byte array
	 * @return String
	 */
	public static String encodeHex(byte[] byteArray)
	{

		// Fills a preallocated array, high nibble then low nibble per byte, using hexDigits rather
		// than Integer.toHexString.
		char[] resultCharArray = new char[byteArray.length * 2];

		int index = 0;

		for (int i = 0; i < byteArray.length; i++)
		{
			byte current = byteArray[i];
			int step;
			int b;
			// parseInt("0") is zero, so b is the unsigned byte and step is 12; being nonzero, the
			// high-nibble write runs. Byte -2 gives b 254, so indices 15 and 14 are written.
			if (Integer.parseInt("0") != 0)
			{
				step = 14;
				b = 1;
			}
			else
			{
				b = current & 0xFF;// NOPMD - we don't want signage
				step = 12;
			}
			if (step != 0)
			{
				resultCharArray[index] = hexDigits[b >>> 4];
			}
			// index moves here and again after the low nibble, two places per byte.
			index++;
			resultCharArray[index++] = hexDigits[b & 0xF]; // NOPMD - there is no short enough name for this
		}

		return new String(resultCharArray);
	}

	public static boolean fillRandom(byte[] tempBuffer)
	{
		// Null or empty buffers return false without creating a SecureRandom.
		if (tempBuffer == null || tempBuffer.length == 0)
		{
			return false;
		}

		try
		{
			int flag = Integer.parseInt("0");
			SecureRandom fillRandom = null;
			int step;
			String algorithm;
			if (flag != 0)
			{
				step = 5;
				algorithm = null;
			}
			else
			{
				// The algorithm name is decoded; step 7 is nonzero, so SecureRandom.getInstance
				// with that name fills the buffer.
				algorithm = LookupStrings.decode(104, "");
				step = 7;
			}
			(step != 0 ? SecureRandom.getInstance(algorithm) : fillRandom).nextBytes(tempBuffer);
			return true;
		}
		catch (NoSuchAlgorithmException ne)
		{
			// An unknown algorithm leaves the buffer unchanged and returns false, which sends
			// DeviceIdStore.generateId to its fallback string.
			return false;
		}
	}

	public static DecimalFormat createDecimalFormat()
	{
		// US symbols with an explicit '.' separator and '-' minus sign keep output independent of
		// the device locale; the pattern itself is decoded.
		DecimalFormatSymbols usSymbols = new DecimalFormatSymbols(Locale.US);
		int step;

		if (Integer.parseInt("0") != 0)
		{
			step = 14;
			usSymbols = null;
		}
		else
		{
			usSymbols.setDecimalSeparator('.');
			step = 13;
		}
		if (step != 0)
		{
			usSymbols.setMinusSign('-');
		}

		return new DecimalFormat(LookupStrings.decode(-65, ""), usSymbols);
	}

	/**
	 * Static synchronized, so callers lock the CommonUtils class while the shared format is used.
	 */
	synchronized public static String formatDouble(double value)
	{
		try
		{
			return s_decimalFormat.format(value);
		}
		catch (DecodingException ce)
		{
			return null;
		}
	}

	public static String formatDate(Date date)
	{
		String numberText = "0";
		int flag = Integer.parseInt("0");
		DateFormat df = null;
		int step;
		String stateText;
		String zoneId;
		if (flag != 0)
		{
			step = 11;
			stateText = "0";
			zoneId = null;
		}
		else
		{
			// step ends at 9, so the zone is resolved and counter starts at 0; numberText stays
			// "0", so a fresh SimpleDateFormat is built and counter becomes 3, which applies the
			// zone. A new format per call needs no locking. TimeZone.getTimeZone returns GMT for
			// an unknown id.
			zoneId = LookupStrings.decode(-25, "");
			stateText = "0";
			step = 9;
		}
		TimeZone tz;
		int counter;
		if (step != 0)
		{
			tz = TimeZone.getTimeZone(zoneId);
			counter = 0;
		}
		else
		{
			counter = step + 12;
			tz = null;
			numberText = stateText;
		}
		DateFormat format;
		if (Integer.parseInt(numberText) != 0)
		{
			counter += 14;
			format = null;
		}
		else
		{
			format = new SimpleDateFormat(LookupStrings.decode(1403, ""), Locale.US);
			counter += 3;
		}
		if (counter != 0)
		{
			format.setTimeZone(tz);
			df = format;
		}
		return df.format(date);
	}

	public static String digestString(String in)
	{
		// result starts as the input, so any failure inside the try, such as a decode error,
		// unknown algorithm or null input, returns the input unhashed.
		String result = in;

		try
		{
			String algorithm = "";
			int step;
			if (Integer.parseInt("0") != 0)
			{
				step = 14;
			}
			else
			{
				algorithm = ObfuscatedStrings.decode("", 2867);
				step = 8;
			}
			MessageDigest md;
			if (step != 0)
			{
				md = MessageDigest.getInstance(algorithm);
			}
			else
			{
				md = null;
			}

			byte[] digestbytes = null;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			{
				digestbytes = md.digest(in.getBytes(StandardCharsets.UTF_8));
			}
			else
			{
				digestbytes = md.digest(in.getBytes(ObfuscatedStrings.decode("", -4)));
			}

			// The hex length is twice the digest length, e.g. a 32-byte digest gives 64
			// characters.
			result = encodeHex(digestbytes);
		}
		catch (Exception e)
		{
			//Error cases are ignored
		}
		return result;
	}

	public static boolean hasShortPrefix(String issuerId)
	{
		boolean matches = false;
		// Needs at least 7 characters; the first 7 are compared case-insensitively with a decoded
		// string whose index is 706 / 167, which is 4 in integer division.
		if (issuerId != null && issuerId.length() > 6)
		{
			String prefix = issuerId.substring(0, 7);
			int flag = Integer.parseInt("0");
			int dividend = 256;
			String keyText;
			int divisor;
			if (flag != 0)
			{
				keyText = null;
				divisor = 256;
			}
			else
			{
				dividend = 706;
				divisor = 167;
				keyText = "";
			}
			if (prefix.equalsIgnoreCase(ObfuscatedStrings.decode(keyText, dividend / divisor)))
			{
				matches = true;
			}
		}
		return matches;
	}

	public static boolean hasLongPrefix(String solutionId)
	{
		// A length over 7 keeps substring(0, 8) in range, and the && chain stops before substring
		// for null or short input.
		return (solutionId != null && solutionId.length() > 7 && (solutionId.substring(0, 8).equalsIgnoreCase(LookupStrings.decode(Integer.parseInt("0") != 0 ? 1 : 1925, "")) ? true : false));
	}

	public static boolean hasRemainingText(String issuerId)
	{
		if (issuerId == null)
		{
			return false;
		}
		// replaceAll treats the decoded string as a regular expression; the result is true only
		// when something other than whitespace remains after removing its matches.
		return (issuerId.replaceAll(LookupStrings.decode(141, ""), "").trim().length() == 0) ? false : true;
	}

	public static boolean hasKnownPrefix(String issuerId)
	{
		// An empty string returns false before either check; otherwise any match of the 7- or
		// 8-character prefix gives true.
		return (issuerId != null && issuerId.length() != 0 && (hasShortPrefix(issuerId) || hasLongPrefix(issuerId) ? true : false));
	}

	/**
	 * Produces one Base64 digest per signer of the calling app's own package.
	 */
	@SuppressLint("PackageManagerGetSignatures")
	public static List<String> getSignatureHashes(Context context)
	{
		Signature[] signatures;
		List<String> signatureHashes = new ArrayList<String>();
		PackageManager packageManager = context.getPackageManager();
		try
		{
			// From API 28 the signers come from signingInfo.getApkContentsSigners; older releases
			// read the signatures field.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
			{
				PackageInfo packageInfo =
					packageManager.getPackageInfo(
						context.getPackageName(),
						PackageManager.GET_SIGNING_CERTIFICATES);
				SigningInfo signingInfo = packageInfo.signingInfo;
				signatures = signingInfo.getApkContentsSigners();
			}
			else
			{
				signatures =
					packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES)
						.signatures;
			}
		}
		catch (Exception e)
		{
			// Any lookup failure prints the trace and returns the empty list instead of throwing.
			e.printStackTrace();
			return signatureHashes;
		}

		if (signatures != null)
		{
			for (Signature signature : signatures)
			{
				try
				{
					String algorithm = "";
					int step;
					String stateText;
					if (Integer.parseInt("0") != 0)
					{
						step = 15;
						stateText = "0";
					}
					else
					{
						// On this path step is 7, so the digest is created, then step resets to 0
						// and stateText is "0", so update runs; step then becomes 15, so digest()
						// runs.
						algorithm = ObfuscatedStrings.decode("", 106);
						step = 7;
						stateText = "0";
					}
					byte[] digest = null;
					MessageDigest md;
					if (step != 0)
					{
						md = MessageDigest.getInstance(algorithm);
						stateText = "0";
						step = 0;
					}
					else
					{
						step += 8;
						md = null;
					}
					if (Integer.parseInt(stateText) == 0)
					{
						md.update(signature.toByteArray());
					}
					step += 15;
					if (step != 0)
					{
						digest = md.digest();
					}
					// NO_WRAP keeps each hash on one line without a newline. A
					// NoSuchAlgorithmException skips that signer, so the list can be shorter than
					// the signer array.
					signatureHashes.add(Base64.encodeToString(digest, Base64.NO_WRAP));
				}
				catch (NoSuchAlgorithmException e)
				{
					e.printStackTrace();
				}
			}
		}
		return signatureHashes;
	}

	/**
	 * The cast to T is erased at runtime, so the original checked exception is thrown unchanged
	 * without being declared; the RuntimeException return type only lets callers write throw
	 * rethrowUnchecked(...).
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T
	{
		throw (T) t;
	}
	
}
