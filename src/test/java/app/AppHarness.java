package app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import bank.BankServer;

import com.lanteza.MainActivity;

import host.AndroidKeyStoreProvider;
import host.HostSecurity;

import org.cfe.mobile.R;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.function.BooleanSupplier;

/**
 * What every job test starts from: the device's stand-ins installed, the stub bank server on a free loopback port,
 * the app's session URL setting pointing at it, and the launcher activity when the test asks for it.
 */
public class AppHarness extends ExternalResource {

    public BankServer server;
    public ActivityController<MainActivity> controller;

    @Override
    protected void before() throws Throwable {
        HostSecurity.install();
        AndroidKeyStoreProvider.install();
        server = BankServer.start(0);
        pointAtServer();
    }

    private void pointAtServer() {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.session_url_key), server.url()).commit();
    }

    /** Installs the app anew, as after an uninstall: its preference files go, and the setting points at the server. */
    public void reinstall() {
        Context app = RuntimeEnvironment.getApplication();
        String[] files = new File(app.getDataDir(), "shared_prefs").list();
        for (String file : files == null ? new String[0] : files) {
            app.deleteSharedPreferences(file.replaceFirst("\\.xml$", ""));
        }
        pointAtServer();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Starts the launcher activity as Android does and lets its first calls finish. */
    public MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    /** Runs the main looper until the app's background calls have come back and been handled. */
    public void idle() {
        waitFor(() -> false, 300);
    }

    /** Runs the main looper until the condition holds (or the time is up) and says whether it holds. */
    public boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        return condition.getAsBoolean();
    }
}
