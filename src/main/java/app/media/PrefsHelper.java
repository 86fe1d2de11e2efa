/*
 * Static helpers over the default SharedPreferences of the given context; each call fetches that
 * instance again rather than caching it.
 */
package app.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/** The app's default SharedPreferences, read and written by key. */
public final class PrefsHelper {

    private PrefsHelper() {
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background.
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * SharedPreferences throws ClassCastException when the key holds a value of another type.
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    /**
     * Stores the settings of a preferences XML document (&lt;map&gt; of &lt;string name="k"&gt;v&lt;/string&gt;,
     * &lt;boolean|int|long|float name="k" value="v"/&gt;); an unreadable document changes nothing.
     */
    public static void importXml(Context context, String xml) {
        // One editor gathers every setting, so nothing is stored unless the whole document parses:
        // apply() below is skipped on any exception.
        SharedPreferences.Editor editor = prefs(context).edit();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Skips end tags, text and elements without a name attribute, such as the
                // enclosing map.
                if (event != XmlPullParser.START_TAG || parser.getAttributeValue(null, "name") == null) {
                    continue;
                }
                String key = parser.getAttributeValue(null, "name");
                String value = parser.getAttributeValue(null, "value");
                switch (parser.getName()) {
                    // A string's value is its element text; nextText() also moves the parser past
                    // the end tag.
                    case "string": editor.putString(key, parser.nextText()); break;
                    // parseBoolean never throws: a missing or unknown value becomes false.
                    case "boolean": editor.putBoolean(key, Boolean.parseBoolean(value)); break;
                    // A missing or non-numeric value, e.g. "abc", throws NumberFormatException, so
                    // the catch drops the entire document.
                    case "int": editor.putInt(key, Integer.parseInt(value)); break;
                    case "long": editor.putLong(key, Long.parseLong(value)); break;
                    case "float": editor.putFloat(key, Float.parseFloat(value)); break;
                    // Other tags, such as set, are ignored.
                    default: break;
                }
            }
            editor.apply();
        } catch (Exception e) {
            // an unreadable document is not imported
        }
    }
}
