/*
 * Opens a package's store listing by starting an activity. The URI is the openGooglePlay string
 * resource followed by the package name. If no activity can handle that intent, it retries with
 * the web-browser URL resource, and the intent actions come from decoded strings.
 */
package app.media;

import app.cache.ObfuscatedStrings;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.cfe.mobile.R;

public final class PlayStoreLauncher {

    public static final String TAG;

    static {
        // TAG stays null if constructing Companion throws StaticInitException.
        String tag = null;
        try {
            new Companion();
            tag = PlayStoreLauncher.class.getSimpleName();
        } catch (StaticInitException e) {
        }
        TAG = tag;
    }

    public final void openStoreListing(Context context, String packageName) {
        try {
            context.startActivity(new Intent(ObfuscatedStrings.decode("", 77), Uri.parse(context.getString(R.string.openGooglePlay) + packageName)));
        } catch (ActivityNotFoundException e) {
            // decoded value is not used
            ObfuscatedStrings.decode("", -75);
            // Fallback path: the same package name is appended to the web URL resource instead.
            String webUrl = context.getString(R.string.openGooglePlay_web_browser) + packageName;
            context.startActivity(new Intent(ObfuscatedStrings.decode("", 207), Uri.parse(webUrl)));
        }
    }

    public static final class Companion {
        public Companion() {
        }
    }
}
