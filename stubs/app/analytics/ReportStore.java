package app.analytics;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the reporting SDK's report store (vendor code, not in the tree): each report waits as one file in the
 * app's files directory until the collector has taken it.
 */
public final class ReportStore {

    private static int count;

    private ReportStore() {
    }

    public static synchronized void appendLog(String report) {
        File dir = directory();
        if (dir == null || report == null) {
            return;
        }
        try {
            String name = System.currentTimeMillis() + "-" + (++count);
            File part = new File(dir, name + ".part");
            Files.write(part.toPath(), report.getBytes(StandardCharsets.UTF_8));
            part.renameTo(new File(dir, name));
        } catch (IOException e) {
            LogHelper.logError(e.getMessage());
        }
    }

    public static void scheduleSendPending() {
        DebugConfig.executorProvider.getExecutor().execute(new Runnable() {
            public void run() {
                for (File file : pending()) {
                    try {
                        String report = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                        if (ReportSender.sendReport(ReportSender.address(), report, false).isSent()) {
                            file.delete();
                        }
                    } catch (IOException e) {
                        LogHelper.logError(e.getMessage());
                    }
                }
            }
        });
    }

    // Stored reports, oldest first
    public static synchronized List<File> pending() {
        File dir = directory();
        File[] files = dir == null ? null : dir.listFiles((d, name) -> !name.endsWith(".part"));
        if (files == null) {
            return Collections.emptyList();
        }
        Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        return Arrays.asList(files);
    }

    private static File directory() {
        if (TrackerConfig.filesDirPath == null) {
            return null;
        }
        File dir = new File(TrackerConfig.filesDirPath, "reports");
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }
}
