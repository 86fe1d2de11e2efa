/*
 * Shared keep-alive task. Each run asks the AuthApi found through ServiceLocator to keep the
 * session alive, and SessionTimeoutManager posts this single INSTANCE.
 */
package app.logout;

import app.auth.api.service.AuthApi;
import app.cache.LookupStrings;

import app.device.settings.locator.ServiceLocator;

public final class RefreshRunnable implements java.lang.Runnable {

    public static final RefreshRunnable INSTANCE;

    public RefreshRunnable() {

    }

    @Override
    public final void run() {
        SessionTimeoutManager.getTag();
        LookupStrings.decode(2331, "");
        ServiceLocator.get(AuthApi.class).keepAlive();
    }

    static {
        RefreshRunnable instance = null;
        try {
            instance = new RefreshRunnable();
        } catch (StartupException ignored) {
        }
        // INSTANCE stays null if the constructor throws StartupException.
        INSTANCE = instance;
    }

}
