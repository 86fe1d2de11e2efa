package app.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.UUID;

/** Stand-in for the reporting SDK's device and app environment probe (vendor code, not in the tree). */
public final class ActivityInfo {

    private static final long START_TIME = System.currentTimeMillis();

    private ActivityInfo() {
    }

    public static String createSessionId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static Long getStartTime() {
        return START_TIME;
    }

    // The key that closes every payload
    public static String getAppKey() {
        return TrackerConfig.apiKey;
    }

    public static boolean checkEnabled() {
        return DebugConfig.isEnabled();
    }

    public static String getConnectionName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null ? null : manager.getNetworkOperatorName();
    }

    public static int getConnectionType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null ? -1 : info.getType();
    }

    public static boolean isRooted() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su"}) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    // 1 connected, 0 not connected, 2 unknown
    public static byte getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return 2;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return (byte) (info != null && info.isConnected() ? 1 : 0);
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getTimezone(Context context) {
        return TimeZone.getDefault().getID();
    }

    // The application's manifest meta-data, as text
    public static HashMap<String, String> getMetadata(Context context) {
        HashMap<String, String> map = new HashMap<>();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            if (data != null) {
                for (String key : data.keySet()) {
                    map.put(key, String.valueOf(data.get(key)));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return map;
    }

    public static int getPriority(EventPriority priority) {
        return priority.level;
    }
}
