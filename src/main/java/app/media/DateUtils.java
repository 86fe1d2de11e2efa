/*
 * Holds three shared date formats, built once when the class loads, and formats or parses dates
 * with a format the caller picks. Two patterns come from app string resources and one from a
 * decoded string, all in the US locale. The Context for the resources comes from ServiceLocator,
 * so the locator must be able to supply one before the class is first touched. format$default lets
 * a caller omit the format and get the widget format, and parse failures come back as null rather
 * than an exception.
 */
package app.media;

import android.content.Context;

import app.cache.LookupStrings;
import app.cache.ObfuscatedStrings;
import app.device.settings.locator.ServiceLocator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.cfe.mobile.R;

public final class DateUtils
{
    /**
     * Assigned only in the static block below; they stay null if that block leaves early on
     * InitException.
     */
    public static SimpleDateFormat widgetDateFormat;
    public static SimpleDateFormat storageDateFormat;
    public static SimpleDateFormat fullDateFormat;
    public static String TAG;

    public static final class ConstructorHolder
    {
        public ConstructorHolder()
        {
        }

        public ConstructorHolder(final DefaultConstructorMarker marker)
        {
            this();
        }
    }

    // Falls back to widgetDateFormat when bit 2 of the mask is set.
    public static String format$default(final DateUtils dateUtils, final Date date, final SimpleDateFormat simpleDateFormat, final int mask, final Object unused) {
        // With mask 2 or 3 the passed format is ignored in favour of widgetDateFormat; with mask 0
        // or 1 the passed format is used, so it must then be non-null.
        return dateUtils.format(date, (mask & 2) != 0 ? widgetDateFormat : simpleDateFormat);
    }

    public final String format(final Date date, final SimpleDateFormat simpleDateFormat) {
        int step;
        // parseInt of "0" yields 0, so step becomes 11 and the result is
        // simpleDateFormat.format(date).
        if (Integer.parseInt("0") != 0) {
            step = 8;
        }
        else {
            step = 11;
        }
        String formatted;
        if (step != 0) {
            formatted = simpleDateFormat.format(date);
        }
        else {
            formatted = null;
        }
        return formatted;
    }

    /**
     * Returns null when the text does not match the format, so callers must handle a null Date.
     */
    public final Date parse(final String text, final SimpleDateFormat simpleDateFormat) {
        try {
            return simpleDateFormat.parse(text);
        }
        catch (ParseException ex) {
            int step;
            int messageKey;
            if (Integer.parseInt("0") != 0) {
                step = 4;
                messageKey = 1;
            }
            else {
                messageKey = 5;
                step = 13;
            }
            if (step != 0) {
                LookupStrings.decode(messageKey, "");
            }
            return null;
        }
    }

    static {
        try {
            new ConstructorHolder(null);
            TAG = DateUtils.class.getSimpleName();
            // A failure here other than InitException escapes the static block and fails class
            // initialisation, which shows up as ExceptionInInitializerError on first use.
            final Context context = ServiceLocator.get(Context.class);
            widgetDateFormat = new SimpleDateFormat(context.getResources().getString(R.string.widgetDateFormat), Locale.US);
            // The storage pattern comes from a decoded string rather than from resources.
            storageDateFormat = new SimpleDateFormat(ObfuscatedStrings.decode("", 3025), Locale.US);
            fullDateFormat = new SimpleDateFormat(context.getResources().getString(R.string.fullDateFormat), Locale.US);
        }
        catch (InitException ex) {}
    }
}
