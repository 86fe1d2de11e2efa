/*
 * Runs one delayed task on a main-looper Handler and lets callers start, restart and stop it.
 * schedule marks the scheduler running and keeps the current task unless the new one has a
 * different class. It then reposts that task after timeoutMillis. restartTimer pushes the pending
 * run back by a full timeout, but only while running; stopTimer clears running and removes the
 * pending post. loadConfig replaces the 300000 ms default with the ViewState timeout when that
 * value is positive. Subclasses extend each step and read the handler, task and timeout through
 * the final getters.
 */
package app.logout;

import android.os.Handler;
import android.os.Looper;

import app.cache.LookupStrings;
import app.cache.ObfuscatedStrings;
import app.common.ViewState;

import com.google.inject.Singleton;

import app.device.settings.locator.ServiceLocator;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Singleton
public class TimeoutScheduler {

    public static final String TIMER_TAG;

    /**
     * Bound to the main looper, so tasks run on the UI thread whichever thread schedules them.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Gates restartTimer: set by schedule and cleared by stopTimer.
     */
    public boolean running;

    /**
     * The task posted and cancelled by every timer method, and the first instance of its class
     * that was scheduled.
     */
    public Runnable currentTask;

    public int timeoutMillis;

    static {
        String tag = null;
        try {
            // The marker is built and discarded. A TimerException leaves TIMER_TAG null.
            new TimerMarker(null);
            tag = TimeoutScheduler.class.getSimpleName();
        } catch (TimerException ignored) {
        }
        TIMER_TAG = tag;
    }

    public static final class TimerMarker {

        public TimerMarker() {

        }

        public TimerMarker(DefaultConstructorMarker marker) {
            this();
        }
    }

    public TimeoutScheduler() {
        super();
        // This default of five minutes holds until loadConfig finds a positive timeout.
        this.timeoutMillis = 300000;

    }

    public final Handler getHandler() {
        return this.handler;
    }

    public final boolean isRunning() {
        return this.running;
    }

    public final Runnable getCurrentTask() {
        return this.currentTask;
    }

    public final int getTimeoutMillis() {
        return this.timeoutMillis;
    }

    public void schedule(java.lang.Runnable runnable) {
        // Debug message; the result is not used.
        StringBuilder builder = new StringBuilder();
        builder.append(ObfuscatedStrings.decode("", 3));
        builder.append(runnable.getClass().getSimpleName()).toString();

        this.running = true;
        // Only replace the task when a task of another class is scheduled.
        if ((this.currentTask == null)
                || !Intrinsics.areEqual(runnable.getClass(),
                        (this.currentTask == null ? null : this.currentTask.getClass()))) {
            ObfuscatedStrings.decode("", 49);

            // A later instance of the same class is dropped, so the first one stays current.
            this.currentTask = runnable;
        }

        // Removing first leaves a single pending run. Two calls one minute apart run the task
        // once, timeoutMillis after the second call.
        this.handler.removeCallbacks(this.currentTask);
        this.handler.postDelayed(this.currentTask, timeoutMillis);
    }

    public void loadConfig() {
        ViewState viewState = ServiceLocator.get(ViewState.class);
        // Zero or a negative value keeps 300000. For example, a timeout of 0 still gives five
        // minutes.
        timeoutMillis = viewState.getSessionTimeoutMillis() > 0 ? viewState.getSessionTimeoutMillis() : 300000;
        // Debug message; the result is not used.
        StringBuilder builder = new StringBuilder();
        builder.append(LookupStrings.decode(82, ""));
        builder.append(timeoutMillis);
        builder.append(LookupStrings.decode(5, "")).toString();
    }

    public void stopTimer() {
        LookupStrings.decode(124, "");

        // Cleared first, so later restartTimer calls do nothing until schedule runs again.
        this.running = false;

        Runnable task = this.currentTask;
        if (task != null) {
            // Debug message; the result is not used.
            StringBuilder sb = new StringBuilder();
            sb.append(LookupStrings.decode(210, ""));
            sb.append(task.getClass().getSimpleName());
            sb.append(LookupStrings.decode(529, ""));
            sb.toString();
            // Only posts of the current task are cancelled; the task reference stays set.
            this.handler.removeCallbacks(task);
        }
    }

    public void restartTimer() {
        // With no task or a stopped scheduler this is a no-op. Otherwise the run moves to now plus
        // timeoutMillis.
        if ((this.currentTask != null) && (this.running)) {
            LookupStrings.decode(575, "");
            this.handler.removeCallbacks(this.currentTask);
            this.handler.postDelayed(this.currentTask, timeoutMillis);
        }
    }

}
