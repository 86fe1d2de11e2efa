package app.auth;

import android.support.annotation.NonNull;

import app.common.LifecycleListener;

public interface AuthPresenter extends AuthListener, LifecycleListener {
    void loadState();

    void reloadSavedUser();

    void attachView(@NonNull AuthScreen authScreen);

    void authenticate(@NonNull String context, @NonNull String broker, @NonNull String credentials);

    void refresh();
}
