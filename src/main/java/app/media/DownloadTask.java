/*
 * Runs on an AsyncTask background thread and fetches a document over HTTP. The first string
 * argument is a base address, and a fixed decoded suffix is appended to it. The request goes
 * through the OkHttpClient supplied by ServiceLocator, and a successful, non-empty body is passed
 * to PrefsHelper.importXml with the application context. The raw Object[] override casts its
 * arguments to String[] and delegates to the typed doInBackground, which downloads only when at
 * least one argument is given. An IOException during the call is caught, and the task yields null
 * in every case.
 */
package app.media;

import app.cache.ObfuscatedStrings;

import android.os.AsyncTask;

import com.lanteza.MainApplication;

import app.device.settings.EmptyChecks;
import app.device.settings.locator.ServiceLocator;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class DownloadTask extends AsyncTask
{
    public static final String TAG = DownloadTask.class.getSimpleName();

    public Void doInBackground(final String... array) {
        String guard = "0";
        final int startFlag = Integer.parseInt("0");
        String pendingGuard = "0";
        int step;
        String stepGuard;
        if (startFlag != 0) {
            step = 10;
            stepGuard = "0";
        }
        else {
            ObfuscatedStrings.decode("", 4);
            step = 9;
            stepGuard = "0";
        }
        int endKey = 0;
        int startKey;
        String startMessage;
        if (step != 0) {
            startKey = 34;
            startMessage = "";
            stepGuard = "0";
        }
        else {
            startKey = 0;
            startMessage = null;
        }
        if (Integer.parseInt(stepGuard) == 0) {
            startKey -= 25;
            ObfuscatedStrings.decode(startMessage, startKey);
        }
        // Only array[0] is used; an empty array skips the download and the task still returns
        // null.
        if (array.length > 0) {
            this.downloadFile(array[0]);
        }
        int endStep;
        if (Integer.parseInt("0") != 0) {
            endStep = 5;
            pendingGuard = "0";
        }
        else {
            ObfuscatedStrings.decode("", 12);
            endStep = 11;
        }
        String endMessage;
        if (endStep != 0) {
            endKey = 29;
            endMessage = "";
        }
        else {
            guard = pendingGuard;
            endMessage = null;
        }
        if (Integer.parseInt(guard) == 0) {
            ObfuscatedStrings.decode(endMessage, endKey * 57);
        }
        return null;
    }

    // Fetches the document at the given address and hands a non-empty body to PrefsHelper.
    public final void downloadFile(final String baseUrl) {
        // baseUrl must be non-null; an empty string returns without sending any request.
        if (baseUrl.length() == 0) {
            return;
        }
        final StringBuilder builder = new StringBuilder();
        final int flag = Integer.parseInt("0");
        String clientGuard = "0";
        String errorMessage = null;
        String suffixSource;
        String stepGuard;
        int step;
        if (flag != 0) {
            step = 5;
            stepGuard = "0";
            suffixSource = null;
        }
        else {
            // The full address is baseUrl immediately followed by the decoded suffix appended
            // next, with no separator added in between.
            builder.append(baseUrl);
            suffixSource = "";
            stepGuard = "0";
            step = 10;
        }
        int divisor = 0;
        int suffixKey;
        if (step != 0) {
            suffixKey = 37;
            stepGuard = "0";
            step = 0;
        }
        else {
            step += 4;
            suffixKey = 1;
        }
        if (Integer.parseInt(stepGuard) != 0) {
            step += 11;
            clientGuard = stepGuard;
        }
        else {
            builder.append(ObfuscatedStrings.decode(suffixSource, suffixKey));
            step += 10;
        }
        String url;
        Class<OkHttpClient> clientClass;
        if (step != 0) {
            url = builder.toString();
            clientClass = OkHttpClient.class;
            clientGuard = "0";
            step = 0;
        }
        else {
            step += 14;
            url = null;
            clientClass = null;
        }
        OkHttpClient client;
        if (Integer.parseInt(clientGuard) != 0) {
            step += 14;
            client = null;
        }
        else {
            // The HTTP client comes from ServiceLocator, so one must be registered before the task
            // runs.
            client = ServiceLocator.get(clientClass);
            step += 9;
        }
        Request.Builder requestBuilder;
        if (step != 0) {
            requestBuilder = new Request.Builder();
        }
        else {
            client = null;
            requestBuilder = null;
        }
        final Request request = requestBuilder.url(url).build();
        // execute() blocks until the response arrives, which is why this runs in doInBackground;
        // try-with-resources closes the Response and frees its connection even when the body is
        // not read.
        try (final Response response = client.newCall(request).execute()) {
            // Non-successful responses and missing bodies are skipped without any import or error.
            if (response.isSuccessful() && response.body() != null) {
                // string() reads the whole body into memory at once.
                final String body = response.body().string();
                // A null or empty body leaves the stored preferences untouched.
                if (!EmptyChecks.isNullOrEmpty(body)) {
                    PrefsHelper.importXml(MainApplication.getAppContext(), body);
                }
            }
        }
        catch (IOException e) {
            int errorKey;
            if (Integer.parseInt("0") != 0) {
                errorKey = 256;
            }
            else {
                errorKey = 230;
                divisor = 69;
                errorMessage = "";
            }
            // The decode key is 230 / 69, which is 3 in integer division; divisor is set to 69
            // just before this, so the division does not fail.
            ObfuscatedStrings.decode(errorMessage, errorKey / divisor);
        }
    }

    @Override
    public Object doInBackground(final Object[] array) {
        try {
            return this.doInBackground((String[])array);
        }
        catch (TaskException ex) {
            return null;
        }
    }
}
