/*
 * Runnable that carries start's arguments to the background executor, then initializes
 * TrackerConfig, triggers an auto-flush when tracking is enabled, queues the heartbeat and
 * schedules stored reports. Initialization must come first, since flushReports does nothing until
 * TrackerConfig is initialized.
 */
package app.analytics;

import android.app.Application;

import com.splunk.mint.AutoFlushManager;

public final class StartTask implements Runnable {
    public final Application application;
    public final String appId;
    public final String connectionName;
    public final String apiKey;
    public final Event heartbeat;

    public StartTask(Application application, String appId, String connectionName, String apiKey, Event heartbeat) {
        this.application = application;
        this.appId = appId;
        this.connectionName = connectionName;
        this.apiKey = apiKey;
        this.heartbeat = heartbeat;
    }

    @Override
    public void run() {
        TrackerConfig.init(this.application, this.appId, this.connectionName, this.apiKey);
        if (DebugConfig.isEnabled()) {
            AutoFlushManager.e();
        }
        DebugConfig.sendAsync(this.heartbeat, this.application);
        DebugConfig.flushReports();
    }
}
