package app.location;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import app.cache.ObfuscatedStrings;

/**
 * An onClick handler for the settings button of the location dialog
 */
public final class SettingsClickListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    /**
     * Default Constructor with Dependencies declared.
     */
    public SettingsClickListener(final Activity activity) {
        this.activity = activity;
    }

    /**
     * Callback method to be invoked when an item in this DialogInterface has
     * been clicked.
     *
     * @param dialog The {@link Dialog} the user has interacted with
     * @param which  The button that has been clicked
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        final Intent intent = new Intent(ObfuscatedStrings.decode("", 3));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
