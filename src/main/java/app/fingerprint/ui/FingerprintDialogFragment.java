/*
 * A dialog that shows the fingerprint scan state as an icon and a status line, which switch
 * between a hint and an error, plus a cancel button that closes the dialog. The icon and status
 * views are bound only in onCreateView, so showError and showHint must run after the view exists.
 * Any dismissal passes through onDismiss, which tells the registered listener, if there is one.
 */
package app.fingerprint.ui;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.fingerprint.FingerprintException;

import org.cfe.mobile.R;

public class FingerprintDialogFragment extends DialogFragment {

    public ImageView iconView;
    public TextView statusView;
    public FingerprintDialogListener listener;

    public void showError(@NonNull String error) {
        try {
            iconView.setImageResource(R.drawable.fingerprint_error);
            statusView.setText(error);
        } catch (FingerprintException ex) {
            //Fingerprint dialog message failure occurred
        }

    }

    public void showHint() {
        iconView.setImageResource(R.drawable.ic_fp_40px);
        statusView.setText(R.string.fingerprint_message_fingerprint_hint);
    }

    public void setListener(@Nullable FingerprintDialogListener listener) {
        try {
            this.listener = listener;
        } catch (FingerprintException ex) {
            //Fingerprint listener set failure occurred
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance, and with it the listener field, when the activity is
        // recreated after a configuration change such as rotation.
        setRetainInstance(true);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().setTitle(R.string.fingerprint_title_fingerprint_dialog);
        // A tap outside the dialog does not close it, so the cancel button and other explicit
        // dismissals remain the ways to close it.
        getDialog().setCanceledOnTouchOutside(false);

        View fingerprintDialogView = inflater.inflate(R.layout.fragment_fingerprint_dialog, container, false);
        iconView = fingerprintDialogView.findViewById(R.id.fingerprint_icon);
        statusView = fingerprintDialogView.findViewById(R.id.fingerprint_status);

        View cancelButton = fingerprintDialogView.findViewById(R.id.cancel_button);
        // dismiss() ends up in onDismiss, so the cancel button also reaches the listener.
        cancelButton.setOnClickListener(v -> dismiss());

        return fingerprintDialogView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // setListener accepts null, so a dialog with no listener closes without telling anyone.
        if (listener != null) {
            listener.onDismissed();
        }
    }

    public interface FingerprintDialogListener {
        void onDismissed();
    }
}
