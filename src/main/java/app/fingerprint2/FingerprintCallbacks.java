package app.fingerprint2;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.auth.AuthView;
import app.fingerprint.ui.AuthNavigator;

public interface FingerprintCallbacks extends AuthNavigator, AuthView {

    default void showProgress() {}

    default void onFingerprintError(@NonNull String errorMessage, @Nullable String errorFix) {}

    default void onScanningChanged(boolean isScanning) {}

    default void onSuccess() {}

    default void onFailure() {}

    default void onReset() {}
}
