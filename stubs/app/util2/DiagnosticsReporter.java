package app.util2;

import android.content.Context;
import android.os.Build;
import android.util.Base64;
import android.util.DisplayMetrics;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Stand-in for the vendor's fraud-check SDK, which is not part of this project. Like the SDK it gathers a
 * description of the device into an opaque report (the "blackbox" that login sends along); it makes no network
 * calls. The report holds the subscriber key, a per-install id kept until reset, the device's build, display,
 * locale and time zone, and the time it was made, Base64-encoded.
 */
public final class DiagnosticsReporter {

    private static final DiagnosticsReporter INSTANCE = new DiagnosticsReporter();

    private Config config;
    private String sessionId;

    public static DiagnosticsReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void applyConfig(Config config, Context context) {
        this.config = config;
    }

    public synchronized String buildReport(Context context) {
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        String report = "key=" + (config != null ? config.name : "") + ";session=" + sessionId
                + ";device=" + Build.MANUFACTURER + " " + Build.MODEL + ";os=" + Build.VERSION.RELEASE
                + ";screen=" + metrics.widthPixels + "x" + metrics.heightPixels + ";locale=" + Locale.getDefault()
                + ";tz=" + TimeZone.getDefault().getID() + ";time=" + System.currentTimeMillis();
        return Base64.encodeToString(report.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** Starts a new session: the next report carries a new id. */
    public synchronized void reset(Context context) {
        sessionId = null;
    }
}
