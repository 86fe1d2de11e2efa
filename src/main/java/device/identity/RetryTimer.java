/*
 * Schedules delayed ticks on an Android Handler with exponential backoff and tells a listener
 * whether retries remain. Each schedule call counts a failure, drops any pending tick and posts a
 * new one. When the tick arrives, the handler reports isBelowLimit to the listener through
 * dispatchTick. The timer and listener are held weakly, so a pending tick keeps neither alive.
 */
package device.identity;

import android.os.Handler;
import android.os.Message;

import app.cache.LookupStrings;

import java.lang.ref.WeakReference;

public class RetryTimer {
    private static final int TIMER_MESSAGE_WHAT = 1420;
    private static final int DELAY_MILLISECONDS = 500;
    private static final int BACKOFF_MULTIPLIER = 2;
    /**
     * With a limit of three, isBelowLimit stays true after at most two schedule calls and turns
     * false on the third.
     */
    private static final int MAX_RETRY_COUNT = 3;

    public int failureCount = 0;
    public TimerHandler handler;
    public WeakReference<Listener> listenerRef;

    public interface Listener {
        void onStateChanged(boolean isBelowThreshold);
    }

    public static class TimerHandler extends Handler {
        public WeakReference<RetryTimer> ownerRef;

        public TimerHandler(RetryTimer owner) {
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // A tick whose timer has already been collected is dropped without notifying
                // anyone.
                if (msg.what == TIMER_MESSAGE_WHAT && ownerRef != null && ownerRef.get() != null) {
                    dispatchTick(ownerRef.get());
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                // Decoded results are discarded
                LookupStrings.decode(1653, "\u0010.'77?5(4?3B`ahkc`");
                LookupStrings.decode(-63, "3'/!$5\"h$%/)an\n\u0012\u001er ?<&'17=u");
            }
        }
    }

    public RetryTimer(Listener listener) {
        if (listener == null) {
            throw new NullPointerException(LookupStrings.decode(215, "\u00159:14:;\u001004($*!7f4 &?'(#i;p37s: :;"));
        }
        handler = getHandler();
        listenerRef = new WeakReference<>(listener);
    }

    public synchronized void schedule() {
        failureCount++;
        // Cancelling first keeps at most one tick pending, so a burst of calls gives one
        // notification after the last call's delay.
        cancelPending();

        // Exponential backoff: 500 ms, 1 s, 2 s, ...
        long delayMs = DELAY_MILLISECONDS * (long) Math.pow(
                BACKOFF_MULTIPLIER,
                Math.max(0, failureCount - 1)
        );

        getHandler().sendEmptyMessageDelayed(TIMER_MESSAGE_WHAT, delayMs);
    }

    public final TimerHandler getHandler() {
        if (handler == null) {
            // The no-argument Handler constructor binds to the calling thread's Looper, so the
            // constructor must run on a Looper thread. After release, the handler is rebuilt here
            // on the next schedule.
            handler = new TimerHandler(this);
        }
        return handler;
    }

    public final boolean isBelowLimit() {
        try {
            return failureCount < MAX_RETRY_COUNT;
        } catch (TimerException e) {
        }
        return false;
    }

    public final void notifyListener() {
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().onStateChanged(isBelowLimit());
        }
    }

    public void release() {
        if (Integer.parseInt("0") == 0) {
            // Dropping the listener first means any later tick notifies no one.
            listenerRef = null;
            cancelPending();
        }
        handler = null;
    }

    public final void cancelPending() {
        try {
            if (handler != null && handler.hasMessages(TIMER_MESSAGE_WHAT)) {
                handler.removeMessages(TIMER_MESSAGE_WHAT);
            }
        } catch (NullPointerException e) {
            // Decoded results are discarded
            LookupStrings.decode(129, "Dzskkci|`kgNlmd\u007fwt");
            LookupStrings.decode(183, "_yw~wyo>v3a,6()");
        }
    }

    public void reset() {
        try {
            cancelPending();
            // Zeroing the count restarts the backoff, so the next delay is 500 ms again.
            failureCount = 0;
        } catch (TimerException e) {
        }
    }

    public static void dispatchTick(RetryTimer timer) {
        timer.notifyListener();
    }
}
