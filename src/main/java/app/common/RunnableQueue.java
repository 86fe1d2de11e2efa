/*
 * Holds runnables that cannot run yet and runs them later. runOrDefer runs a task at once when the
 * caller passes true, and otherwise appends it to pending. runPending drains the list in insertion
 * order, then clears it even when ServiceLocator.getInstance() returned null, so in that case the
 * deferred tasks are dropped without running.
 */
package app.common;

import java.util.LinkedList;
import java.util.List;

import app.device.settings.locator.ServiceLocator;

public class RunnableQueue {

    /**
     * Insertion-ordered backlog, public and mutable, so other code can add to it directly as well
     * as through runOrDefer.
     */
    public final List<Runnable> pending = new LinkedList<>();

    public void runPending() {
        // Tasks run only when a locator instance exists; otherwise the clear below discards them.
        if (ServiceLocator.getInstance() != null) {
            for (Runnable runnable : pending) {
                runnable.run();
            }
        }
        // Clearing after the loop means a second call never re-runs the same tasks.
        pending.clear();
    }

    public void runOrDefer(boolean canRun, Runnable runnable) {
        try {
            if (canRun) {
                runnable.run();
            } else {
                pending.add(runnable);
            }
        } catch (AppException e) {
            
        }
    }
}
