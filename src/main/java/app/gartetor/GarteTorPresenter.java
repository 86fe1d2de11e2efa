/*
 * Presenter contract: attach a view, load balances, and follow start and stop lifecycle callbacks.
 */
package app.gartetor;

import android.support.annotation.NonNull;

import app.common.LifecycleListener;

public interface GarteTorPresenter extends LifecycleListener{

    void attachView(@NonNull GarteTorView view);

    void loadBalances();

    @Override
    void onStart();

    @Override
    void onStop();
}
