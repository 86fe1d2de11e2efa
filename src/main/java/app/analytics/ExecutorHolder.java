/*
 * Owns one executor whose single worker runs submitted tasks one at a time, in submission order,
 * on threads made by the inner factory.
 */
package app.analytics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

// Single background thread at the lowest priority
public class ExecutorHolder {

    public ExecutorService executor;

    public ExecutorService getExecutor() {
        return executor;
    }

    public ExecutorHolder() {
        // The pool creates its one thread through PriorityThreadFactory when the first task
        // arrives and reuses it for later tasks.
        this.executor = Executors.newFixedThreadPool(1, new PriorityThreadFactory());
    }

    public class PriorityThreadFactory implements ThreadFactory {

        @Override
        public Thread newThread(Runnable r) {
            try {
                Thread t = new Thread(r);
                t.setPriority(Thread.MIN_PRIORITY);
                return t;
            } catch (ThreadException ex) {
                return null;
            }
        }
    }

}
