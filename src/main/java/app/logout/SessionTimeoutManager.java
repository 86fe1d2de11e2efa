/*
 * Extends the base scheduler with a session-expiry warning and keep-alive calls, all posted on the
 * inherited main-looper handler. When a LogoutTask is scheduled, it registers with the event
 * Registrar and posts timeoutTask after timeoutDelay (the session timeout minus a grace period).
 * It also posts the keep-alive after keepAliveDelay (the timeout minus 30000 ms). timeoutTask
 * shows a confirm dialog: staying logged in restarts the timers and sends a keep-alive, while
 * logging out goes through LogoutListener. keepAliveDelay is 0 until loadConfig runs, and no
 * keep-alive is posted while it is not positive. stopTimer unregisters and cancels both posts.
 */
package app.logout;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import app.auth.api.request.KeepAliveRequest;
import app.auth.api.service.AuthApi;
import app.cache.ObfuscatedStrings;
import app.common.ViewState;
import app.ui.dialog.DialogManager;
import app.core.events.Registrar;
import app.report.DialogConstants;
import com.squareup.otto.Subscribe;

import com.google.inject.Singleton;
import com.lanteza.MainApplication;

import app.device.settings.locator.ServiceLocator;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.cfe.mobile.R;

@Singleton
public final class SessionTimeoutManager extends TimeoutScheduler {

    public static final String TAG;

    /**
     * Delay before the warning dialog. With the default 300000 ms timeout, the constructor sets it
     * to 240000.
     */
    public int timeoutDelay;

    /**
     * Delay before the keep-alive call. It stays 0 until loadConfig sets it, and that value blocks
     * posting.
     */
    public int keepAliveDelay;

    // Shows the dialog that lets the user stay logged in or log out.
    public final java.lang.Runnable timeoutTask = new java.lang.Runnable() {
        @Override
        public final void run() {
            SessionTimeoutManager.getTag();
            ObfuscatedStrings.decode("", 10);
            Context context = ServiceLocator.get(Context.class);
            MainApplication mainApplication = context instanceof MainApplication ? (MainApplication) context : null;
            // No dialog appears unless the located Context is the MainApplication.
            if (mainApplication != null) {
                DialogManager dialogService = ServiceLocator.get(DialogManager.class);
                Activity activity = mainApplication.getCurrentActivity();
                String confirmTitle = mainApplication.getString(R.string.authentication_title_session_timeout);
                String confirmMessage = mainApplication.getString(R.string.authentication_message_session_timeout_warning);
                String confirmPositiveText = mainApplication.getString(R.string.shared_btn_stay_logged_in);
                String confirmNegativeText = mainApplication.getString(R.string.shared_btn_log_out);
                DialogInterface.OnClickListener confirmPositiveCallback = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        SessionTimeoutManager manager = SessionTimeoutManager.this;
                        // Restarting reposts both the current task and the warning before the
                        // keep-alive is sent.
                        manager.restartTimer();
                        SessionTimeoutManager.triggerRefresh(manager);
                    }
                };
                // The log-out button ends the session through the application.
                LogoutListener negativeCallback = new LogoutListener(mainApplication);
                dialogService.showConfirmDialog(activity, confirmTitle, confirmMessage, confirmPositiveText, confirmNegativeText, confirmPositiveCallback, negativeCallback, DialogConstants.SESSION_TIMEOUT);
            }
        }
    };

    /**
     * The same object is used every time, so removeCallbacks matches the one posted earlier.
     */
    public final java.lang.Runnable keepAliveTask = RefreshRunnable.INSTANCE;

    static {
        String tag = null;
        try {
            // The marker is built and discarded. A StartupException leaves TAG null.
            new SessionMarker(null);
            tag = SessionTimeoutManager.class.getSimpleName();
        } catch (StartupException ignored) {
        }
        TAG = tag;
    }

    public static final void triggerRefresh(final SessionTimeoutManager manager) {
        manager.refreshSession();
    }

    public static final String getTag() {
        return TAG;
    }

    public SessionTimeoutManager() {
        super();
        this.timeoutDelay = getTimeoutMillis() - 60000;
    }

    @Override
    public void schedule(java.lang.Runnable runnable) {
        Registrar registrar = ServiceLocator.get(Registrar.class);
        // Registering first lets onSessionRefreshed receive events while the timers run.
        registrar.register(this);

        super.schedule(runnable);
        // Only a LogoutTask starts the warning and keep-alive timers; any other task only gets the
        // base delayed post.
        if (runnable instanceof LogoutTask) {
            startTimer();
            scheduleKeepAlive();
        }
    }

    @Override
    public void loadConfig() {
        super.loadConfig();
        ViewState viewState = ServiceLocator.get(ViewState.class);
        // A server timeout means the grace period also comes from ViewState. For example, 600000
        // with a 120000 grace gives a warning at 480000.
        if (viewState != null && viewState.getSessionTimeoutMillis() > 0) {
            this.timeoutDelay = getTimeoutMillis() - viewState.getWarningGracePeriodMillis();
        } else {
            this.timeoutDelay = getTimeoutMillis() - 60000;
        }
        // For example, a 300000 timeout gives a keep-alive at 270000.
        this.keepAliveDelay = getTimeoutMillis() - 30000;
        // Debug message; the result is not used.
        StringBuilder builder = new StringBuilder();
        builder.append(ObfuscatedStrings.decode("", 200));
        builder.append(this.keepAliveDelay);
        builder.append(ObfuscatedStrings.decode("", 3));
        builder.append(getTimeoutMillis());
        builder.append(ObfuscatedStrings.decode("", 3));
        builder.append(viewState.getWarningGracePeriodMillis());
        builder.append(ObfuscatedStrings.decode("", 18));
        builder.append(this.timeoutDelay).toString();
    }

    @Override
    public void restartTimer() {
        super.restartTimer();
        // After stopTimer clears running, no warning is reposted.
        if ((getCurrentTask() instanceof LogoutTask) && this.isRunning())
            startTimer();
    }

    @Override
    public void stopTimer() {
        Registrar registrar = ServiceLocator.get(Registrar.class);
        // Unregistering happens for every task, but the posts are removed only for a LogoutTask.
        registrar.unregister(this);
        ObfuscatedStrings.decode("", 891);
        if (getCurrentTask() instanceof LogoutTask) {
            getHandler().removeCallbacks(this.timeoutTask);
            getHandler().removeCallbacks(this.keepAliveTask);
        }
        super.stopTimer();
    }

    public final void startTimer() {
        // Removing first leaves at most one pending warning, counted from now.
        getHandler().removeCallbacks(this.timeoutTask);
        getHandler().postDelayed(this.timeoutTask, timeoutDelay);
    }

    public final void refreshSession() {
        try {
            // A StartupException from the lookup or the call is ignored.
            ServiceLocator.get(AuthApi.class).keepAlive();
        } catch (StartupException ignored) {
        }
    }

    public final void scheduleKeepAlive() {
        // Nothing is posted before loadConfig, or when the timeout is 30000 ms or less.
        if (keepAliveDelay <= 0) {
            return;
        }
        getHandler().removeCallbacks(this.keepAliveTask);
        getHandler().postDelayed(this.keepAliveTask, this.keepAliveDelay);
    }

    @Subscribe
    public final void onSessionRefreshed(final KeepAliveRequest event) {
        try {
            scheduleKeepAlive();
        } catch (StartupException ignored) {
        }
    }

    /**
     * A stateless marker, built only by the static initializer.
     */
    public static final class SessionMarker {
        public SessionMarker() {
        }

        public SessionMarker(DefaultConstructorMarker marker) {
            this();
        }
    }
}
