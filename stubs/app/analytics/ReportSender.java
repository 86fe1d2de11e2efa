package app.analytics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the reporting SDK's sender (vendor code, not in the tree): posts a payload to the collector and hands
 * back its reply. A payload that does not reach the collector is kept in the ReportStore when asked to.
 */
public final class ReportSender {

    private ReportSender() {
    }

    public static LogRecord sendReport(String url, String payload, boolean keepOnFailure) {
        LogRecord record;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(payload.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                in.close();
            }
            record = new LogRecord(code, body.toString("UTF-8"));
        } catch (IOException | ClassCastException e) {
            LogHelper.logError(e.getMessage());
            record = new LogRecord(0, null);
        }
        if (!record.isSent() && keepOnFailure) {
            ReportStore.appendLog(payload);
        }
        return record;
    }

    public static void sendReportAsync(final String payload, final boolean keepOnFailure) {
        DebugConfig.executorProvider.getExecutor().execute(new Runnable() {
            public void run() {
                sendReport(address(), payload, keepOnFailure);
            }
        });
    }

    // The collector address handed to the start
    static String address() {
        return TrackerConfig.useNewSender ? LogBuffer.getLog() : LogBuffer.buildLog(0, 1);
    }
}
