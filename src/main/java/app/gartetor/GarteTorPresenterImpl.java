/*
 * Drives the Fast Balance view: it requests account balances, routes each result to a view state,
 * and re-authenticates after an unauthorised response. attachView must run before loadBalances or
 * any event, since every path calls the view. Login is judged from the shared ViewState title.
 * Without it, clearSession wipes cookies and sends a legacy pre-authentication request. Results
 * arrive through the event bus in two @Subscribe handlers. A successful pre-authentication
 * triggers another balance fetch.
 */
package app.gartetor;

import com.squareup.otto.Subscribe;
import android.support.annotation.NonNull;
import android.webkit.CookieManager;

import app.core.events.Registrar;
import app.auth.api.service.AuthApi;
import app.auth.api.request.PreAuthLegacyRequest;
import app.gartetor.api.GarteTorApi;
import app.gartetor.model.GarteTorResponseLoader;
import app.session.model.DeviceLoginRequest;
import app.device.settings.locator.ServiceLocator;
import app.model.Account;
import app.common.ViewState;

import com.google.inject.Inject;
import com.lanteza.MainApplication;

import java.util.List;

public class GarteTorPresenterImpl implements GarteTorPresenter {

    public Registrar eventBus;
    public GarteTorApi api;
    public AuthApi authApi;
    public GarteTorView view;

    @Inject
    public GarteTorPresenterImpl(GarteTorApi api, Registrar eventBus, AuthApi authApi) {
        this.api = api;
        this.eventBus = eventBus;
        this.authApi = authApi;
    }

    @Override
    public void attachView(@NonNull GarteTorView presenterView) {
        try {
            view = presenterView;
        } catch (GarteTorFailure e) {
        }
    }

    @Override
    public void loadBalances() {
        try {
            // Without Fast Balance on this device, only the instruction is shown; no request is made
            // and no error is shown.
            if (!MainApplication.isFastBalanceSetUp()) {
                view.showGarteTorInstruction();
                return;
            }
            view.showLoading();
            if (isLoggedIn()) {
                // The call's return value is unused; balances reach this class only through
                // onGetFastBalances.
                api.fetchBalances();
            } else {
                clearSession();
            }
        } catch (GarteTorFailure e) {
        }
    }

    /**
     * Being logged in means only that the shared ViewState has a non-null title; no token or
     * cookie is checked.
     */
    public final boolean isLoggedIn() {
        ViewState viewState = ServiceLocator.get(ViewState.class);
        return viewState.getTitle() != null;
    }

    public final void clearSession() {
        ViewState viewState = ServiceLocator.get(ViewState.class);
        // Resets the same ViewState object that isLoggedIn and the retry handler read.
        viewState.reset();
        // Log in again once the cookies are gone
        CookieManager.getInstance().removeAllCookies(aBoolean -> {
            try {
                // This runs in the cookie-removal callback, so the login request starts only after
                // removal completes. It uses the stored device id and username token, and
                // onPreAuthenticateRetryCompletion re-fetches when a successful
                // PreAuthLegacyRequest event arrives.
                DeviceLoginRequest detail = new DeviceLoginRequest(MainApplication.loadDeviceId(), MainApplication.getUsernameToken());
                authApi.preAuthenticateLegacy(detail);
            } catch (GarteTorFailure e) {
            }
        });
    }

    @Override
    public void onStart() {
        try {
            // Registering makes the @Subscribe methods below eligible for bus events; onStop
            // undoes it.
            eventBus.register(this);
        } catch (GarteTorFailure e) {
        }
    }

    @Override
    public void onStop() {
        try {
            eventBus.unregister(this);
        } catch (GarteTorFailure e) {
        }
    }

    @Subscribe
    public void onGetFastBalances(@NonNull GarteTorResponseLoader loader) {
        // Cases: success with a non-empty list shows accounts, and an empty list shows the empty
        // state. Success with null data goes to re-authentication on 401, otherwise to an error.
        // Each success path then calls onLoadFinished. A failure with a 401 response only clears
        // the session, leaving the load open for the retry. Any other failure finishes the load
        // and shows the error.
        if (loader.isSuccessful()) {
            List<Account> response = loader.getData();
            if (response != null && loader.isSuccessful()) {
                if (response.size() > 0) {
                    view.showAccounts(response);
                } else {
                    view.showEmptyState();
                }
            } else if (loader.getResponse().code() == 401){
                clearSession();
            } else {
                view.showGarteTorError(loader.fetch());
            }
            view.onLoadFinished();
        } else if (loader.getResponse() != null && loader.getResponse().code() == 401) {
            // onLoadFinished is not called here; the retry handler ends the load when
            // re-authentication fails.
            clearSession();
        } else {
            view.onLoadFinished();
            view.showGarteTorError(loader.fetch());
        }
    }

    @Subscribe
    public void onPreAuthenticateRetryCompletion(@NonNull PreAuthLegacyRequest result) {
        // The fetch is retried only if pre-authentication succeeded and the ViewState title is set
        // again, which is the isLoggedIn test. Otherwise the error is shown with null.
        if (result.isSuccessful() && ServiceLocator.get(ViewState.class).getTitle() != null) {
            api.fetchBalances();
        } else {
            view.showGarteTorError(null);
            view.onLoadFinished();
        }
    }
}
