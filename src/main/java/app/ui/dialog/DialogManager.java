/*
 * Builds, shows and tracks Android alert dialogs. showMessage and showDialogWithButton delegate to
 * showDetailedDialog, which, like showConfirmDialog, ends in showDialog. showDialog creates the
 * dialog through createDialog, stores it as currentDialog, records it with its tag in the shared
 * map, logs an event through CrashReporter, shows it and then applies accessibility descriptions.
 * A dismiss listener removes each dismissed dialog from the map, which dismissDialog,
 * setButtonClickListener and hasDialogs all read. The dialogs cannot be cancelled by the back key
 * or by an outside touch.
 */
package app.ui.dialog;

import app.cache.LookupStrings;
import app.cache.ObfuscatedStrings;

import app.common.StringRes;
import app.analytics.EventPriority;
import app.report.CrashReporter;
import app.report.DialogConstants;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * A wrapper for the Android dialog.
 * Each shown dialog is tracked together with its {@link DialogConstants tag}, and an
 * {@link app.analytics.EventPriority#DISTRIBUTION} event is logged with the dialog's message
 * and the {@link DialogConstants#getId() id} of its tag.
 */
@SuppressWarnings({"WeakerAccess", "RedundantSuppression"})
public class DialogManager {

    // Maps each tracked dialog to its tag. The first showDialog call creates it, so it is null
    // until then, which is why every reader checks for null. Entries leave through the dismiss
    // listener or dismissDialog.
    public HashMap<AlertDialog, DialogConstants> dialogs;
    // The most recently created dialog. dismissDialog and setAccessibilityText act only on it,
    // never on earlier tracked dialogs.
    public AlertDialog currentDialog;

    /**
     * Creates a new alert dialog
     *
     * @param context the context to show the dialog in
     * @param title the dialog title
     * @param message the dialog main message
     * @param okText the positive button text
     * @param cancelText the negative button text
     * @param positiveButtonListener the positive button listener
     * @param negativeButtonListener the negative button listener
     * @param onCancelListener the cancel listener
     * @return the configured alert dialog
     */
    public final AlertDialog createDialog(Context context, String title, String message, String okText, String cancelText,
                                          DialogInterface.OnClickListener positiveButtonListener,
                                          DialogInterface.OnClickListener negativeButtonListener,
                                          DialogInterface.OnCancelListener onCancelListener) {

        // Non-cancelable, so the back key does not close the dialog and the user must press a
        // button; onCancelListener then fires only if cancel() is called in code.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okText, positiveButtonListener)
                .setNegativeButton(cancelText, negativeButtonListener)
                .setCancelable(false)
                .setOnCancelListener(onCancelListener);

        // Runs on every dismissal, including button clicks, so dismissed dialogs leave the
        // tracking map; removing a key that is already gone changes nothing.
        dialogBuilder.setOnDismissListener(dialogInterface -> {
            if (dialogs != null) {
                dialogs.remove(dialogInterface);
            }
        });

        AlertDialog dialog = dialogBuilder.create();
        // Also blocks closing by a touch outside the window, matching setCancelable(false) above.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Dismiss the dialog if visible
     */
    public void dismissDialog() {
        // Acts only while the current dialog is still tracked; if it was already dismissed, or
        // dialogs is null because nothing was shown yet, nothing happens.
        if ((dialogs != null) && (dialogs.containsKey(currentDialog))) {
            dialogs.remove(currentDialog);
            // The entry is removed first, so the dismiss listener's own remove finds nothing left
            // to do.
            currentDialog.dismiss();
        }
    }
    
    /**
     * Set the dialog accessibility text strings in the title and message fields.
     *
     * @param context the current context
     * @param title the content description for the title view, pass null to skip setting this
     * @param message the content description for the message view, can be null to skip setting the message
     */
    @SuppressWarnings("ConstantConditions")
    public final void setAccessibilityText(Context context, String title, String message) {
        // The title view is found through an identifier looked up at run time; if the lookup
        // yields no view, the null check below skips it.
        if (title != null) {
            Resources r = context.getResources();
            String name = null;
            String type = null;
            String packageName = null;
            if (Integer.parseInt("0") == 0) {
                name = ObfuscatedStrings.decode(":08,+Thvoa", (-48) - (-43));
                type = ObfuscatedStrings.decode("oc", 1636 / 243);
                packageName = ObfuscatedStrings.decode("gil{ebh", -25 - -63);
            }
            int viewId = Integer.parseInt("0") != 0 ? 1 : r.getIdentifier(name, type, packageName);

            // Reads currentDialog, so the descriptions always go to the most recent dialog; a null
            // currentDialog would throw here.
            TextView titleView = this.currentDialog.findViewById(viewId);
            if (titleView != null) {
                titleView.setContentDescription(title);
            }
        }

        if (message != null) {
            // android.R.id.message is the platform id of the view that AlertDialog uses for its
            // message text.
            TextView messageView = this.currentDialog.findViewById(android.R.id.message);
            if (messageView != null) {
                messageView.setContentDescription(message);
            }
        }
    }

    // A single OK-button dialog: the text comes from the shared OK string resource, and with a
    // null listener a click only dismisses the dialog.
    public void showMessage(Context context, String title, String message, DialogConstants tag) {
        try {
            showDialogWithButton(context, title, message, context.getString(StringRes.shared_btn_ok), null, tag);
        } catch (DialogException e) {
            // ignored
        }
    }

    // Passes null for both accessibility strings, so setAccessibilityText later changes no view.
    public void showDialogWithButton(Context context, String title, String message, String positiveButtonText,
                                     DialogInterface.OnClickListener positiveButtonListener, DialogConstants tag) {
        try {
            showDetailedDialog(context, title, message, positiveButtonText, positiveButtonListener, null, null, tag);
        }  catch (DialogException e) {
            // ignored
        }
    }

    // Forwards a null cancel text and a null cancel listener, so only the positive button is
    // configured. tag.getId() is read while building the text, so a null tag throws a
    // NullPointerException before anything is shown.
    public void showDetailedDialog(final Context context, final String title, final String message,
            final String positiveButtonText, final DialogInterface.OnClickListener positiveButtonListener,
            final String positiveButtonAccessibility, final String messageAccessibility, final DialogConstants tag) {

        StringBuilder analyticsMessage = new StringBuilder();
        analyticsMessage.append(LookupStrings.decode(-10, "5%=8.>|20: cwwpjh'l`kgcj.xyez3`|b{}#:"));
        analyticsMessage.append(title);
        analyticsMessage.append(LookupStrings.decode(25, "9w~on\u007fxe;\""));
        analyticsMessage.append(message);// The message
        analyticsMessage.append(LookupStrings.decode(49, "1pf`ayy8m\u007fch'"));
        analyticsMessage.append(positiveButtonText);// the positive button text
        analyticsMessage.append(LookupStrings.decode(-5, "{(4*3e!c`g`utakcgeyw/dtjg."));
        analyticsMessage.append(positiveButtonAccessibility);// the positive button accessibility text
        analyticsMessage.append(LookupStrings.decode(23 * 35, "%kb{zkli-olsta`}w\u007f{qmc;hxfkz"));
        analyticsMessage.append(messageAccessibility);// the message accessibility text
        analyticsMessage.append(LookupStrings.decode(93, "}\r/,4,(\t,(3h,<.\"9n,?57i"));
        analyticsMessage.append(tag.getId());// the tag
        analyticsMessage.toString();

        showDialog(context, title, message, positiveButtonText, null, positiveButtonListener, null, null,
                positiveButtonAccessibility, messageAccessibility, tag);
    }

    @SuppressWarnings("ConstantConditions")
    public final void showDialog(Context context, String title, String message, String okText, String cancelText,
                                 DialogInterface.OnClickListener positiveButtonListener,
                                 DialogInterface.OnClickListener cancelButtonListener,
                                 DialogInterface.OnCancelListener onCancelListener,
                                 String okButtonAccessibility, String messageAccessibility, DialogConstants tag) {
        if (Integer.parseInt("0") != 0) {
            currentDialog = null;
        } else {
            // Each call creates a new dialog and replaces currentDialog. Earlier dialogs stay in
            // the map until they are dismissed, but dismissDialog can no longer reach them.
            currentDialog = createDialog(context, title, message, okText, cancelText,
                    positiveButtonListener, cancelButtonListener, onCancelListener);
        }

        if (dialogs == null) {
            dialogs = new HashMap<>();
        }

        if (Integer.parseInt("0") == 0) {
            // The dialog is tracked before it is shown, so it is recorded even when the activity
            // is finishing and show is skipped; such an entry stays until something dismisses that
            // dialog.
            dialogs.put(currentDialog, tag);
        }
        HashMap<String, Object> data = new HashMap<>();
        if (Integer.parseInt("0") != 0) {
            data = null;
        } else {
            // The event data carries the tag id and the message; a null tag throws here.
            data.put(ObfuscatedStrings.decode("95?)(\u0012,6ghlbplh`Kfnn", 120), tag.getId());
        }
        if (Integer.parseInt("0") == 0) {
            data.put(ObfuscatedStrings.decode("&$,8?\u001e(/<??", -25), message);
        }
        // Logged on every call, whether or not the dialog ends up on screen.
        CrashReporter.instance.logEvent(Integer.parseInt("0") != 0 ? null : ObfuscatedStrings.decode("eicu|Mcx|aovuu", 4), Integer.parseInt("0") != 0 ? null : EventPriority.DISTRIBUTION, data);

        // context must be an Activity, or the cast throws ClassCastException; showing is skipped
        // on a finishing activity.
        if (!((Activity) context).isFinishing()) {
            // Any exception from show is printed and swallowed, so the caller continues and the
            // accessibility step below still runs.
            try {
                currentDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs after show, when the dialog's content views have been built. The OK-button
        // accessibility text is passed as the title argument.
        setAccessibilityText(context, okButtonAccessibility, messageAccessibility);
    }

    // Two-button variant that passes both texts and both listeners, with no cancel listener and no
    // accessibility strings. As in showDetailedDialog, tag must not be null.
    public void showConfirmDialog(Context context, String title, String message, String okText, String cancelText,
                                  DialogInterface.OnClickListener positiveButtonListener,
                                  DialogInterface.OnClickListener negativeButtonListener, DialogConstants tag) {
        StringBuilder analyticsMessage = new StringBuilder();
        analyticsMessage.append(LookupStrings.decode(3, "`v`gsm)~|c-lzde}}g5r~yuu|<jwkh!vjpic=("));
        analyticsMessage.append(title);
        analyticsMessage.append(LookupStrings.decode(1, "!ofwvg`m3*"));
        analyticsMessage.append(message);
        analyticsMessage.append(LookupStrings.decode(6, "&e}}~db-zjhe("));
        analyticsMessage.append(okText);
        analyticsMessage.append(",");
        analyticsMessage.append(cancelText);
        analyticsMessage.append(LookupStrings.decode(37 * 43, "7KivnrvSv.5b&2 (3h*%/)w"));
        analyticsMessage.append(tag.getId());
        analyticsMessage.toString();

        showDialog(context, title, message, okText, cancelText, positiveButtonListener, negativeButtonListener,
                null, null, null, tag);
    }

    // Sets the positive button's listener on the first tracked dialog with this tag, in HashMap
    // iteration order. The new listener replaces the button's default dismiss-on-click, so it must
    // dismiss the dialog itself if that is wanted.
    public void setButtonClickListener(DialogConstants tag, View.OnClickListener clickListener) {
        if ((dialogs != null) && (dialogs.containsValue(tag))) {
            for (Map.Entry<AlertDialog, DialogConstants> entry : dialogs.entrySet()) {
                if (tag.equals(entry.getValue())) {
                    // getButton returns null until the dialog has been shown, so call this after
                    // showDialog; otherwise nothing is set.
                    Button okButton = entry.getKey().getButton(DialogInterface.BUTTON_POSITIVE);
                    if (okButton != null) {
                        okButton.setOnClickListener(clickListener);
                    }
                    // Stops after the first match, even if its button was null, so other dialogs
                    // with the same tag are left unchanged.
                    break;
                }
            }
        }
    }

    // True while the map holds at least one tracked dialog that has not been dismissed.
    public boolean hasDialogs() {
        boolean hasDialogs = false;
        try {
            hasDialogs = ((dialogs != null) && (!dialogs.isEmpty()));
        } catch (DialogException e) {
            // ignored
        }

        return hasDialogs;
    }
}
