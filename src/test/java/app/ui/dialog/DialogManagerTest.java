/*
 * Opens two message dialogs through one DialogManager, grabbing each from currentDialog right
 * after it is shown. It then closes them oldest first to check that hasDialogs stays true while
 * one remains and turns false only after both are closed. A plain Application is configured, so
 * the app's own application class is not used here.
 */
package app.ui.dialog;

import static app.AppHarness.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.report.DialogConstants;

/** A dialog that the user closes stops counting as open, whichever of the open dialogs it is. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogManagerTest {

    @Test
    public void closingTheOlderDialogFirstLeavesNoneCounted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogManager manager = new DialogManager();
        manager.showMessage(activity, "First", "One", DialogConstants.LOGIN_ERROR);
        // currentDialog holds the most recently shown dialog, so it must be read before the next
        // show replaces it.
        AlertDialog first = manager.currentDialog;
        manager.showMessage(activity, "Second", "Two", DialogConstants.FINGERPRINT_CHANGED);
        AlertDialog second = manager.currentDialog;

        tap(first.getButton(DialogInterface.BUTTON_POSITIVE));
        // Idling the main looper lets the dismissal's callbacks run before hasDialogs is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.hasDialogs());

        tap(second.getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.hasDialogs());
    }
}
