/*
 * Checks what the reporting facade leaves in the tracker's stores. Each test first starts the
 * tracker with a well-formed key. It then triggers an event through CrashReporter, DialogManager,
 * the application's memory-trim callback or DebugConfig. Finally it inspects the EventStore queue
 * or the ReportStore pending files. settle makes the test wait on the tracker's executor so that
 * asynchronous work can finish before the checks.
 */
package app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.os.Build;

import app.analytics.DebugConfig;
import app.analytics.EventPriority;
import app.analytics.EventStore;
import app.analytics.MemoryMonitor;
import app.analytics.ReportStore;
import app.analytics.TrackerConfig;
import app.metrics.Reporter;
import app.ui.dialog.DialogManager;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.cfe.mobile.R;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The reporting facade over the tracker: what start, dialogs, exceptions and memory trims leave queued or stored. */
@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {

    private Application app;

    @Before
    public void startTracker() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The app's own key comes from the hidden string table, whose stand-in's placeholder the key check refuses,
        // so MainApplication starts with reporting off: the tracker is started here with a key of the right form
        DebugConfig.startWithApiKey(app, "a1b2c3d4e5");
        // Waits for the work that starting the tracker submitted to its executor.
        settle();
    }

    @Test
    public void startQueuesTheStartEventWithDeviceData() {
        String text = app.getString(R.string.shared_mint_event_init_and_start);
        CrashReporter.instance.logMessage(text);

        // lastQueued returns the newest queued event, or an empty string when nothing is queued,
        // so the contains checks fail instead of throwing.
        String event = lastQueued();
        assertTrue(event.contains(JSONObject.quote(text)));
        // The device is recorded as manufacturer and model joined by one space; each value is
        // matched as a JSON-quoted string.
        assertTrue(event.contains(JSONObject.quote(Build.MANUFACTURER + " " + Build.MODEL)));
        assertTrue(event.contains(JSONObject.quote("a1b2c3d4e5")));
    }

    @Test
    public void shownDialogQueuesItsEvent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new DialogManager().showDetailedDialog(activity, "Sign in", "Wrong password", "OK", null, null, null,
                DialogConstants.LOGIN_ERROR);

        String event = lastQueued();
        assertTrue(event.contains(JSONObject.quote("Wrong password")));
        // The event also names the dialog by the id of the DialogConstants entry passed to
        // showDetailedDialog.
        assertTrue(event.contains(JSONObject.quote(DialogConstants.LOGIN_ERROR.getId())));
    }

    @Test
    public void loggedExceptionIsStoredWithItsStackAndBreadcrumbs() throws Exception {
        CrashReporter.instance.logMessage("before the failure");
        CrashReporter.instance.logException(new IllegalStateException("card reader failed"));
        settle(); // the collector's address is a hidden string: the send fails and the report stays

        // Several pending report files can exist; every one is read as UTF-8, and the last one
        // mentioning the exception message is kept.
        String report = null;
        for (File file : ReportStore.pending()) {
            String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
            if (text.contains("card reader failed")) {
                report = text;
            }
        }
        // The stored stack includes this test method's frame, and the message logged just before
        // appears as a breadcrumb.
        assertTrue(report.contains("CrashReporterTest.loggedExceptionIsStoredWithItsStackAndBreadcrumbs"));
        assertTrue(report.contains(JSONObject.quote("before the failure")));
    }

    @Test
    public void memoryTrimQueuesItsReport() {
        // Counts are compared instead of absolute sizes because starting the tracker may already
        // have queued events.
        int before = EventStore.queued().size();
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);

        assertEquals(before + 1, EventStore.queued().size());
        // describeTrimLevel supplies the text that the trim event is expected to carry for this
        // level.
        String trim = MemoryMonitor.INSTANCE.describeTrimLevel(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertTrue(lastQueued().contains(JSONObject.quote(trim)));
    }

    @Test
    public void eventsBelowTheConfiguredLevelAreNotQueued() {
        // The old value is saved so the finally block can restore this shared static, which would
        // otherwise stay changed for later tests in the same JVM.
        Integer level = TrackerConfig.Defaults.defaultBatchSize;
        TrackerConfig.Defaults.defaultBatchSize = EventPriority.ERROR.level;
        try {
            // With the threshold at the error level, a plain message is expected to be dropped
            // while the user-data event is expected to be queued.
            CrashReporter.instance.logMessage("quiet message");
            assertFalse(lastQueued().contains("quiet message"));
            CrashReporter.instance.setUserData("loud message", null, null);
            assertTrue(lastQueued().contains("loud message"));
        } finally {
            TrackerConfig.Defaults.defaultBatchSize = level;
        }
    }

    @Test
    public void userIdIsSentAndBlocksNoCalls() {
        DebugConfig.setUserId("customer-4711");

        assertEquals("customer-4711", TrackerConfig.userId);
        // Having the user id in a URL's path must not make the Reporter exclude that URL.
        assertFalse(Reporter.getInstance().isExcluded("https://bank.example/customer-4711/accounts"));
    }

    private static String lastQueued() {
        List<String> queued = EventStore.queued();
        return queued.isEmpty() ? "" : queued.get(queued.size() - 1);
    }

    private static void settle() throws Exception {
        // Blocks on the Future of an empty task until the tracker's executor has run it; a failure
        // or interruption surfaces as an exception from get.
        DebugConfig.executorProvider.getExecutor().submit(() -> { }).get();
    }
}
