package app.auth;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import app.auth.api.SessionHolder;
import app.auth.api.request.LoginRequest;
import app.auth.api.request.PreAuthRequest;
import app.auth.api.service.AuthApi;
import app.cache.LookupStrings;
import app.cache.ObfuscatedStrings;
import app.common.ViewState;
import app.core.events.Registrar;
import app.secure.challenge.ChallengeFlowPresenter;
import app.media.PrefsHelper;
import app.media.VersionComparator;
import app.session.model.AppStatus;
import app.session.model.DeviceLoginRequest;
import app.session.model.SessionConfig;
import app.wellezo.auth.api.WelleZoApi;
import app.wellezo.auth.errors.NameErrorsLoader;
import app.wellezo.auth.errors.RsaErrorsLoader;
import auth.challenge.model.DeviceInfoRequest;

import com.google.inject.Inject;
import com.lanteza.MainApplication;
import com.squareup.otto.Subscribe;

/**
 * Password login and the app status that pre-auth reports. Results arrive as bus events, so onStart must run
 * before they come back.
 */
public class AuthPresenterImpl implements AuthPresenter {

    public final AuthApi authApi;
    public final WelleZoApi welleZoApi;
    public final Registrar eventBus;
    public final SessionHolder sessionHolder;
    public final ViewState viewState;
    public final NavigationController navigationController;
    public final ChallengeFlowPresenter challengeFlow;

    public AuthScreen view;
    public String username;
    public String password;
    public String modelType;

    @Inject
    public AuthPresenterImpl(AuthApi authApi, WelleZoApi welleZoApi, Registrar eventBus, SessionHolder sessionHolder,
                             ViewState viewState, NavigationController navigationController,
                             ChallengeFlowPresenter challengeFlow) {
        this.authApi = authApi;
        this.welleZoApi = welleZoApi;
        this.eventBus = eventBus;
        this.sessionHolder = sessionHolder;
        this.viewState = viewState;
        this.navigationController = navigationController;
        this.challengeFlow = challengeFlow;
    }

    @Override
    public void attachView(@NonNull AuthScreen authScreen) {
        view = authScreen;
        challengeFlow.setView(authScreen);
    }

    @Override
    public void onStart() {
        eventBus.register(this);
        // a single auto-started challenge answers while the login screen shows
        challengeFlow.onStart();
    }

    @Override
    public void onStop() {
        eventBus.unregister(this);
        challengeFlow.onStop();
    }

    @Override
    public void loadState() {
        authApi.preAuthenticate(new DeviceLoginRequest(MainApplication.loadDeviceId(),
                MainApplication.getUsernameToken()));
    }

    @Override
    public void reloadSavedUser() {
        loadState();
    }

    @Override
    public void refresh() {
        MainApplication.refreshSession();
    }

    @Override
    public void authenticate(@NonNull String username, @NonNull String password, @NonNull String modelType) {
        if (TextUtils.isEmpty(username)) {
            view.showInvalidUsername();
        } else if (TextUtils.isEmpty(password)) {
            view.showInvalidPassword();
        } else {
            this.username = username;
            this.password = password;
            this.modelType = modelType;
            viewState.setActive(view.isRememberMeChecked());
            view.setLoading(true);
            // the device data comes back through onAuthResult
            view.startWelleZo(false);
        }
    }

    @Override
    public void onAuthResult(@NonNull String blackbox, @NonNull String deviceInfo) {
        if (modelType.equals(LookupStrings.decode(49 * 11, ""))) {
            welleZoApi.sendDeviceInfo(new DeviceInfoRequest(blackbox));
        } else {
            welleZoApi.sendLoginDeviceInfo(new DeviceInfoRequest(deviceInfo));
        }
    }

    @Subscribe
    public void onRsaDeviceInfoSent(@NonNull RsaErrorsLoader loader) {
        sendLogin();
    }

    @Subscribe
    public void onWelleZoDeviceInfoSent(@NonNull NameErrorsLoader loader) {
        sendLogin();
    }

    // Only a password login waits here; the fingerprint login sends its own
    public final void sendLogin() {
        if (password != null) {
            // a stored user shows masked: the server knows it by its token
            authApi.login(new app.session.model.LoginRequest(view.isUsernameLocked() ? "" : username, password,
                    viewState.isActive(), MainApplication.getUsernameToken()));
            password = null;
        }
    }

    @Subscribe
    public void onLogin(@NonNull LoginRequest result) {
        if (result.isSuccessful()) {
            if (challengeFlow.handleAcceptedResponse(result)) {
                return;
            }
            SessionConfig config = result.getData();
            sessionHolder.addToken(config.getAntiForgeryToken());
            viewState.setSessionTimeoutMillis(config.getSessionTimeoutInMillis());
            viewState.setWarningGracePeriodMillis(config.getSessionTimeoutWarningGracePeriodInMillis());
            viewState.setEnabled(true);
            if (viewState.isActive()) {
                MainApplication.saveUsernameToken(config.getUsernameToken());
            }
            navigationController.bindNavigation();
        } else {
            view.setLoading(false);
            if (result.getResponse() != null && result.getResponse().code() == 401) {
                view.showInvalidPassword();
            } else {
                view.showGenericError();
            }
        }
    }

    @Subscribe
    public void onPreAuthenticate(@NonNull PreAuthRequest result) {
        AppStatus status = result.getData();
        if (!result.isSuccessful() || status == null) {
            return;
        }
        String version = getAppVersion(view.getContext());
        if (isNewer(status.getMinOSVersion(), Build.VERSION.RELEASE)) {
            view.showOsNotSupported(status.getUnsupportedOSMessage());
        } else if (isNewer(status.getMinAppVersion(), version)) {
            view.showNewVersionAvailable(status.getUnsupportedAppMessage());
        } else if (isNewer(status.getLatestAppVersion(), version)) {
            view.showNewVersionAvailable(status.getNewAppAvailableMessage());
        }
        if (!TextUtils.isEmpty(status.getMaintenanceMessage())) {
            // the fragment shows the banner until this end date
            PrefsHelper.putString(view.getContext(), ObfuscatedStrings.decode("", 41 * 3),
                    status.getMaintenanceMsgEndDt());
            view.showMaintenanceMessage(status.getMaintenanceMessage(), status.getMaintenanceMsgStartDt(),
                    status.getMaintenanceMsgFontColor(), status.getMaintenanceMsgBgColor());
        }
        if (!TextUtils.isEmpty(status.getMaskedUserName())) {
            view.showStoredUsername(status.getMaskedUserName());
        }
    }

    // An unreadable version compares as greater, so the current one goes first: no false update demand
    public static boolean isNewer(String required, String current) {
        return !TextUtils.isEmpty(required) && !TextUtils.isEmpty(current)
                && VersionComparator.INSTANCE.compareVersions(current, required) < 0;
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
