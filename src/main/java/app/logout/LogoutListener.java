/*
 * Click listener that logs the user out through MainApplication, whichever dialog button it is
 * attached to.
 */
package app.logout;

import android.content.DialogInterface;

import com.lanteza.MainApplication;

public final class LogoutListener implements DialogInterface.OnClickListener {

    public final MainApplication application;

    public LogoutListener(MainApplication application) {
        this.application = application;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface,
            final int i) {
        try {
            // A LogoutException thrown during logout is dropped here, so it never propagates out
            // of the click.
            this.application.handleLogout(true);
        } catch (LogoutException ignored) {
        }
    }
}
