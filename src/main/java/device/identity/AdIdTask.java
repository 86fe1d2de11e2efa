/*
 * Looks up the device advertising id on an AsyncTask worker thread and writes it into a
 * DeviceReport. The task holds the context and the report only through weak references, so it does
 * not keep either alive. If either has been collected by the time the task runs, the lookup is
 * skipped. A failure in the lookup is caught and swallowed, and the task's result is always null.
 */
package device.identity;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import app.cache.ObfuscatedStrings;

import java.lang.ref.WeakReference;

public class AdIdTask extends AsyncTask<Void, Void, Object> {

    /**
     * Weak so the pending task does not extend the life of the caller's Context; get() returns
     * null once it is collected.
     */
    public WeakReference<Context> contextReference;
    public WeakReference<DeviceReport> reportReference;

    /**
     * Only references are stored here; nothing is read until the task runs on its worker thread.
     */
    public AdIdTask(Context context, DeviceReport deviceReport) {
        contextReference = new WeakReference<>(context);
        reportReference = new WeakReference<>(deviceReport);
    }

    // Reads the advertising id and stores it on the report.
    public String fetchAdvertisingId(Void... voids) {
        // zeroText stays "0" on every path, so the catch block always passes key 111 to decode.
        String zeroText = "0";
        try {
            WeakReference<Context> contextReference = this.contextReference;
            Context context;
            if (Integer.parseInt("0") != 0) {
                context = null;
            } else {
                context = contextReference.get();
            }
            DeviceReport report = reportReference.get();
            // Both referents must still be alive; otherwise the method does nothing and returns
            // null.
            if (context != null && report != null) {
                // getAdvertisingIdInfo is a blocking call that must not run on the main thread. It
                // can throw, and a throw skips the assignment below.
                AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                int step;
                String flag;
                String id;
                if (Integer.parseInt("0") != 0) {
                    step = 8;
                    flag = "0";
                    id = null;
                } else {
                    id = advertisingIdInfo.getId();
                    flag = "0";
                    step = 3;
                }
                int factor = 0;
                if (step != 0) {
                    // step is 3, so this assignment always runs once the lookup succeeds. It is
                    // the only place the report's advertisingId is written.
                    report.advertisingId = id;
                    flag = "0";
                    step = 0;
                } else {
                    step += 7;
                }
                String key;
                int multiplier;
                if (Integer.parseInt(flag) != 0) {
                    step += 11;
                    key = null;
                    multiplier = 0;
                } else {
                    key = "";
                    factor = 39;
                    multiplier = 53;
                    step += 13;
                    flag = "0";
                }
                if (step != 0) {
                    ObfuscatedStrings.decode(key, factor * multiplier);
                    flag = "0";
                }
                int parsed = Integer.parseInt(flag);
                int dividend = 256;
                String secondKey;
                int divisor;
                if (parsed != 0) {
                    secondKey = null;
                    divisor = 256;
                } else {
                    secondKey = "";
                    dividend = 870;
                    divisor = 144;
                }
                ObfuscatedStrings.decode(secondKey, dividend / divisor);
            }
        } catch (Throwable e) {
            // Any Throwable, Errors included, ends the lookup here. The report keeps whatever
            // value it already had and the method still returns null.
            int parsed = Integer.parseInt("0");
            int one = 1;
            int step;
            String flag;
            int code;
            if (parsed != 0) {
                step = 12;
                flag = "0";
                code = 1;
            } else {
                flag = "0";
                step = 15;
                code = 473;
            }
            String key;
            if (step != 0) {
                ObfuscatedStrings.decode("", code);
                key = "";
            } else {
                key = null;
                zeroText = flag;
            }
            ObfuscatedStrings.decode(key, Integer.parseInt(zeroText) == 0 ? 111 : one);
        }
        return null;
    }

    @Override
    public Object doInBackground(Void... objects) {
        try {
            // The task's result is always null; the advertising id reaches the caller only through
            // the DeviceReport field.
            return fetchAdvertisingId(objects);
        } catch (IdLookupException e) {
            return null;
        }
    }
}
