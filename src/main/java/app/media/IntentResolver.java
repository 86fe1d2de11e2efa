/*
 * Reports whether any installed activity can handle an intent built from the given action. It asks
 * the context's PackageManager for matching activities with MATCH_DEFAULT_ONLY, which limits
 * matches to activities that accept the default category.
 */
package app.media;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.List;

public class IntentResolver
{
    public static boolean canHandleIntent(final Context context, final String action) {
        PackageManager packageManager = context.getPackageManager();
        final int flag = Integer.parseInt("0");
        final List list = null;
        int step;
        Intent intent;
        if (flag != 0) {
            step = 11;
            packageManager = null;
            intent = null;
        }
        else {
            intent = new Intent(action);
            step = 4;
        }
        // The context must be non-null; an empty result list gives false.
        return (step != 0 ? packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY) : list).size() > 0;
    }
}
