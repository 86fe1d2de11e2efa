package com.splunk.mint;

import app.analytics.EventStore;
import app.analytics.TrackerConfig;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the reporting SDK's auto-flush manager (vendor code that no registry serves): once started, it flushes
 * the queued events every TrackerConfig.intervalMillis.
 */
public final class AutoFlushManager {

    private static ScheduledExecutorService timer;

    private AutoFlushManager() {
    }

    public static synchronized void e() {
        if (timer != null) {
            return;
        }
        timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        });
        long interval = TrackerConfig.intervalMillis;
        timer.scheduleAtFixedRate(EventStore::flush, interval, interval, TimeUnit.MILLISECONDS);
    }
}
