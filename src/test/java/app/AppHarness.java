package app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import app.auth.AuthenticationFragment;
import app.cache.ObfuscatedStrings;

import bank.BankServer;

import com.lanteza.MainActivity;

import org.cfe.mobile.R;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What every job test starts from: the device's stand-ins installed before the app starts (DeviceStart), the stub
 * bank server on a free loopback port, the app's session URL setting pointing at it, and the launcher activity when
 * the test asks for it.
 */
public class AppHarness extends ExternalResource {

    /**
     * The device, from its start, answering the name that MainApplication.initScreenMetrics asks its window service
     * by (hidden, a placeholder here): the app then makes its screen metrics and its device id. A test that needs
     * them names this in its @Config(shadows).
     */
    @Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
    public static class WindowService extends ShadowContextImpl {
        @Implementation
        @Override
        protected Object getSystemService(String name) {
            return super.getSystemService(ObfuscatedStrings.decode("", 4).equals(name) ? Context.WINDOW_SERVICE : name);
        }
    }

    public BankServer server;
    public ActivityController<MainActivity> controller;

    @Override
    protected void before() throws Throwable {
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

    /** Types on the login screen, ticks Remember me as asked, taps Log in and waits for the page or a challenge. */
    public void logIn(MainActivity activity, String loginName, String password, boolean rememberMe) {
        ((EditText) activity.findViewById(R.id.UsernameTextBox)).setText(loginName);
        ((EditText) activity.findViewById(R.id.PasswordTextBox)).setText(password);
        ((CheckBox) activity.findViewById(R.id.RememberMeCheckbox)).setChecked(rememberMe);
        tap(activity.findViewById(R.id.LoginButton));
        waitFor(() -> !activity.isRootLayoutVisible() || !(activity.getSupportFragmentManager()
                .findFragmentById(R.id.rootLayout) instanceof AuthenticationFragment), 10000);
    }

    /** Taps a control as a user can: only one that is shown and enabled (performClick alone ignores both). */
    public static void tap(View view) {
        assertTrue("shown", view.isShown());
        assertTrue("enabled", view.isEnabled());
        view.performClick();
    }

    /** Opens a page of the bank's site, as its menu item does, and taps the link with this text. */
    public void tapLink(MainActivity activity, String path, String text) throws IOException {
        activity.loadPage(path);
        tapLink(activity, text);
    }

    /** Taps the link with this text on the page that the WebView shows. */
    public void tapLink(MainActivity activity, String text) throws IOException {
        URI page = URI.create(shadowOf(activity.webView).getLastLoadedUrl());
        String html;
        try (InputStream in = new URL(page.toString()).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher link = Pattern.compile("<a href=\"([^\"]*)\"[^>]*>" + Pattern.quote(text) + "</a>").matcher(html);
        assertTrue(text, link.find());
        navigate(activity, page.resolve(link.group(1).replace("&amp;", "&")).toString());
    }

    /** A navigation in the WebView, by a link or the page's script: the app's WebView client sees it first. */
    public void navigate(MainActivity activity, String url) {
        if (!shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView, url)) {
            activity.webView.loadUrl(url);
        }
        idle();
    }

    /** What the app last handed to the page: the script it ran there. */
    public String answer(MainActivity activity) {
        return shadowOf(activity.webView).getLastEvaluatedJavascript();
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
