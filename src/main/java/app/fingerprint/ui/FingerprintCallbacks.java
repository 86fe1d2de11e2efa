package app.fingerprint.ui;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.auth.AuthView;

public interface FingerprintCallbacks extends AuthNavigator, AuthView {

    default void showProgress() {}

    default void onFingerprintError(@NonNull String errorMessage, @Nullable String errorFix) {}

    default void onScanningChanged(boolean isScanning) {}

    default void onSuccess() {}

    default void onFailure() {}

    default void onReset() {}

    // FingerprintLoginPresenter's calls on the login screen

    @Override
    void showMessage(@NonNull String message);

    default void onFingerprintError(boolean hasFix) {}

    void showFingerprintDialog();

    void showFingerprintInstruction();

    void dismissFingerprint();

    void startWelleZo(boolean fingerprint);

    void showGenericError();

    void tryFingerprintLogin();

    /** A refused fingerprint login: the server's message, in the login error dialog. */
    default void showLoginError(int code, @NonNull String message) {
        showError("", message);
    }

    /** The device id and public key that the bank registers: they go to the bank's page that asked for them. */
    void onDeviceInfoReady(@NonNull String deviceId, @Nullable String keyId);
}
