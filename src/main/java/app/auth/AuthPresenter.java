/*
 * Presenter contract that combines the AuthListener result callback and LifecycleListener events
 * with calls to attach an AuthScreen, authenticate and reload state.
 */
package app.auth;

import android.support.annotation.NonNull;

import app.common.LifecycleListener;

public interface AuthPresenter extends AuthListener, LifecycleListener {
    void loadState();

    void reloadSavedUser();

    void attachView(@NonNull AuthScreen authScreen);

    void authenticate(@NonNull String username, @NonNull String password, @NonNull String modelType);

    void refresh();
}
