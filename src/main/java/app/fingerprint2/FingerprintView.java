package app.fingerprint2;

import android.support.annotation.NonNull;

import app.auth.AuthListener;
import app.fingerprint.ui.FingerprintGate;

public interface FingerprintView extends FingerprintGate, AuthListener {

    void showMessage(@NonNull String errorMsg);

    void dismissDialog();

    boolean isFingerprintAvailable();
}
