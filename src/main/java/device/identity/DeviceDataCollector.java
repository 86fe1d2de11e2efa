package device.identity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import app.attest.net.Transport;

import com.lanteza.MainApplication;

import java.util.Properties;
import java.util.concurrent.TimeUnit;

/**
 * The collector's entry point: configure() starts the checks, collect() hands back the device report as JSON, finish()
 * ends them. The attestation runs on its own; collect() waits for the server's verdict, bounded, so that an accepted
 * attestation's flag is in the report.
 */
public class DeviceDataCollector {
    private static final long AD_ID_WAIT_SECONDS = 5;
    private static final long ATTESTATION_WAIT_SECONDS = 5;
    private static DeviceDataCollector instance;

    public final Context context;
    public final DeviceReport report = new DeviceReport();
    public AdIdTask adIdTask;
    public Uploader uploader;
    private boolean finished;

    private DeviceDataCollector(Context context) {
        this.context = context;
    }

    public static synchronized DeviceDataCollector getInstance(Activity activity) {
        if (instance == null) {
            instance = new DeviceDataCollector(activity.getApplicationContext());
        }
        return instance;
    }

    /** Starts the advertising-id lookup and the attestation. The settings' keys are hidden; none is read here. */
    public void configure(Properties settings) {
        // Not the serial executor: the caller may itself be an AsyncTask that waits for this one
        adIdTask = new AdIdTask(context, report);
        adIdTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // RetryTimer's handler needs a looper, so the exchange starts on the main thread
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                startAttestation();
            }
        });
    }

    private synchronized void startAttestation() {
        if (finished || uploader != null) {
            return;
        }
        Transport.baseUrl = MainApplication.resolveSessionUrl();
        // No SafetyNet API key here: the stand-in needs none
        uploader = Uploader.create(context, null, context.getPackageName(), null, BuildConfig.verbose, null, report);
        if (uploader != null) {
            uploader.requestAttestation();
        }
    }

    /**
     * Fills the ids, runs the root checks on this thread, waits for the advertising id and for the attestation's
     * verdict and returns the report. A refused or unavailable attestation leaves its flag false once the wait is up.
     */
    public String collect() {
        report.deviceId = DeviceIdStore.getDeviceId(context);
        report.installId = DeviceIdStore.getInstallId(context);
        // Not async: the checks run on this thread, so their flags are in the report
        new RootDetector(context, false, report).start();
        try {
            if (adIdTask != null) {
                adIdTask.get(AD_ID_WAIT_SECONDS, TimeUnit.SECONDS);
            }
        } catch (Exception e) {
            Log.logError("advertising id", e);
        }
        try {
            report.attested.await(ATTESTATION_WAIT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Log.logError("attestation", e);
        }
        return report.toJson();
    }

    public void finish() {
        synchronized (this) {
            finished = true;
            final Uploader running = uploader;
            if (running != null) {
                // Released on the main thread, where the exchange's callbacks hand work to its executor
                new Handler(Looper.getMainLooper()).post(running::release);
            }
        }
        synchronized (DeviceDataCollector.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
