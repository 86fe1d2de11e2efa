/*
 * Resolves a theme attribute, following references, to its raw TypedValue data; with a null
 * activity the result is 0.
 */
package app.util;

import android.app.Activity;
import android.util.TypedValue;

public class ThemeUtils {
    public static int resolveThemeAttribute(int attributeId, Activity activity) {
        TypedValue typedValue = new TypedValue();
        if (activity != null) {
            activity.getTheme().resolveAttribute(attributeId, typedValue, true);
        }
        return typedValue.data;
    }
}
