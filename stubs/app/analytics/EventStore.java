package app.analytics;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Stand-in for the reporting SDK's event queue (vendor code, not in the tree): payloads wait in memory, at most
 * TrackerConfig.maxQueueSize of them, until a flush hands them to the ReportStore and sends them.
 */
public final class EventStore {

    private static final LinkedList<String> queue = new LinkedList<>();

    private EventStore() {
    }

    public static synchronized void add(String payload) {
        if (queue.size() >= TrackerConfig.maxQueueSize) {
            queue.removeFirst();
        }
        queue.add(payload);
    }

    public static synchronized List<String> queued() {
        return new ArrayList<>(queue);
    }

    public static void flush() {
        List<String> batch;
        synchronized (EventStore.class) {
            batch = queued();
            queue.clear();
        }
        for (String payload : batch) {
            ReportStore.appendLog(payload);
        }
        ReportStore.scheduleSendPending();
    }
}
