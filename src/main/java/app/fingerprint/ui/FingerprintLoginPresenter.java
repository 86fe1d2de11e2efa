package app.fingerprint.ui;

import android.hardware.fingerprint.FingerprintManager;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.UserNotAuthenticatedException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import app.secure.challenge.ChallengeFlowPresenter;
import app.wellezo.auth.api.WelleZoApi;
import app.wellezo.auth.errors.NameErrorsLoader;
import app.wellezo.auth.errors.RsaErrorsLoader;
import auth.challenge.model.DeviceInfoRequest;
import app.auth.NavigationController;
import app.auth.api.SessionHolder;
import app.session.model.SessionConfig;
import app.fingerprint.api.FingerprintApi;
import app.fingerprint.errors.FingerprintLoginErrors;
import app.fingerprint.model.FingerprintData;
import app.fingerprint.model.FingerprintLoginRequest;
import app.media.PrefsHelper;
import app.common.ViewState;
import app.core.events.Registrar;
import app.fingerprint.FingerprintHelper;
import app.fingerprint.crypto.KeyStoreHandle;
import app.fingerprint.crypto.SignerProvider;
import com.squareup.otto.Subscribe;

import app.cache.LookupStrings;
import app.cache.ObfuscatedStrings;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.security.InvalidKeyException;
import java.util.UUID;

public class FingerprintLoginPresenter extends FingerprintPresenter<SignerProvider> implements
        FingerprintView {

    public final FingerprintCallbacks view;
    public final FingerprintApi tokenStore;
    public final Registrar eventRegistrar;
    public final SessionHolder antiForgeryHandler;
    public final WelleZoApi eventPublisher;
    public final ChallengeFlowPresenter fingerprintHelper2;
    public final SignerProvider cryptoManager;
    public final ViewState sessionTimer;
    public final NavigationController sessionManager;
    public FingerprintLoginRequest fingerprintResult;
    public String pendingMessage;
    public String accountId;

    public FingerprintLoginPresenter(@NonNull final FingerprintCallbacks view,
                                     @NonNull final FingerprintApi tokenStore,
                                     @NonNull final Registrar eventRegistrar,
                                     @NonNull final SessionHolder antiForgeryHandler,
                                     @NonNull final WelleZoApi eventPublisher,
                                     @NonNull final ChallengeFlowPresenter fingerprintHelper2,
                                     @NonNull final ViewState sessionTimer,
                                     @NonNull final NavigationController sessionManager,
                                     @NonNull String accountId) {
        this(view, tokenStore, eventRegistrar, antiForgeryHandler, eventPublisher, fingerprintHelper2,
                sessionTimer, sessionManager, accountId, null);
    }

    public FingerprintLoginPresenter(@NonNull final FingerprintCallbacks view,
                              @NonNull final FingerprintApi tokenStore,
                              @NonNull final Registrar eventRegistrar,
                              @NonNull final SessionHolder antiForgeryHandler,
                              @NonNull final WelleZoApi eventPublisher,
                              @NonNull final ChallengeFlowPresenter fingerprintHelper2,
                              @NonNull final ViewState sessionTimer,
                              @NonNull final NavigationController sessionManager,
                              @NonNull String accountId,
                              @Nullable final FingerprintLoginRequest fingerprintResult) {
        super(view, new FingerprintHelper(view.getContext()));
        this.fingerprintHelper.setListener(this);
        this.view = view;
        this.cryptoManager = new KeyStoreHandle(view.getContext().getPackageName(), KeyStoreHandle.EncryptMode.DEFAULT);
        this.tokenStore = tokenStore;
        this.eventRegistrar = eventRegistrar;
        this.antiForgeryHandler = antiForgeryHandler;
        this.eventPublisher = eventPublisher;
        this.fingerprintHelper2 = fingerprintHelper2;
        this.fingerprintHelper2.setView(view);
        this.fingerprintResult = fingerprintResult;
        this.sessionTimer = sessionTimer;
        this.sessionManager = sessionManager;
        this.accountId = accountId;
    }

    @Override
    public void onSucceeded(@NonNull final FingerprintManager.CryptoObject cryptoObject) {
        final FingerprintData fingerprintData = FingerprintData.getInstance(
                PrefsHelper.getString(view.getContext(), LookupStrings.decode(25 * 41, ""), ""),
                PrefsHelper.getString(view.getContext(), LookupStrings.decode(23 + 26, ""), ""));
        try {
            final SignerProvider crytoProvider = createCryptoProvider();
            final String signature = crytoProvider.sign(fingerprintData.getOrderedPayload(), cryptoObject.getSignature());
            if (Integer.parseInt("0") == 0) {
                view.dismissFingerprint();
                view.startWelleZo(true);
            }
            fingerprintResult = Integer.parseInt("0") != 0 ? null : FingerprintLoginRequest.getInstance(fingerprintData, signature);
            view.setLoading(true);
        } catch (InvalidKeyException ikex) {
            LookupStrings.decode(5, "");
        }
    }

    @Override
    public void showMessage(@NonNull final String message) {
        try {
            clearKey();
            view.onFingerprintError(message.contains(ObfuscatedStrings.decode("", -5)));
        } catch (FingerprintStateException ignored) {
        }
    }

    @Override
    public void onAuthResult(@NonNull final String message, @NonNull String accountId1) {
        pendingMessage = accountId1;
        if (accountId.equals(LookupStrings.decode(49 * 11, ""))) {
            eventPublisher.sendDeviceInfo(new DeviceInfoRequest(message));
        } else if (fingerprintResult != null) {
            eventPublisher.sendLoginDeviceInfo(new DeviceInfoRequest(pendingMessage));
        }
    }

    @Override
    public void clearKey() {
        PrefsHelper.putString(view.getContext(), ObfuscatedStrings.decode("", 61 * 11), "");
        PrefsHelper.putString(view.getContext(), ObfuscatedStrings.decode("", 23 + 26), Integer.parseInt("0") != 0 ? null : "");
        createCryptoProvider().isKeyValid();
    }

    @Override
    public SignerProvider createCryptoProvider() {
        return cryptoManager;
    }

    @Override
    public void prepareDeviceInfo() {
        final String keyId = cryptoManager.getKeyId();
        String deviceId = PrefsHelper.getString(view.getContext(), ObfuscatedStrings.decode("", 25 * 41), "");
        // no stored device id yet: create and store one
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            PrefsHelper.putString(view.getContext(), ObfuscatedStrings.decode("", 25 * 41), deviceId);
        }
        view.onDeviceInfoReady(deviceId, keyId);
    }

    @Override
    public boolean isFingerprintAvailable() {
        try {
            return fingerprintHelper.isHardwareAvailable();
        } catch (FingerprintStateException e) {
            return false;
        }
    }

    public final void sendPendingResult() {
        if (fingerprintResult != null) {
            tokenStore.login(fingerprintResult);
        }
    }

    /**
     * Resumes the fingerprint process with the last known state
     */
    public void verifyStoredKey() {
        // if not ready, do not do anything
        if (!isReady()) {
            return;
        }

        final String sessionId = PrefsHelper.getString(view.getContext(), LookupStrings.decode(25 * 41, ""), "");
        final String installId = PrefsHelper.getString(view.getContext(), LookupStrings.decode(23 + 26, ""), "");
        if (sessionId.length() > 0 && installId.length() > 0) {
            try {
                fingerprintHelper.authenticate(Integer.parseInt("0") != 0 ? null : createCryptoProvider().getCryptoObject());
                view.showFingerprintDialog();
            } catch (KeyPermanentlyInvalidatedException ikex) {
                if (Integer.parseInt("0") == 0) {
                    clearKey();
                }
                view.onKeyInvalidated();
                tokenStore.logout(sessionId);
            } catch (UserNotAuthenticatedException uaex) {
                view.startIntent(fingerprintHelper.createCredentialIntent());
            } catch (InvalidKeyException ikex) {
                if (Integer.parseInt("0") == 0) {
                    clearKey();
                    tokenStore.logout(sessionId);
                }
                view.onKeyInvalidated();
                LookupStrings.decode(63, "");
            }
        } else {
            view.showFingerprintInstruction();
        }
    }

    public void startListening() {
        try {
            eventRegistrar.register(this);
        } catch (FingerprintStateException ignored) {
        }
    }

    public void stopListening() {
        try {
            eventRegistrar.unregister(this);
        } catch (FingerprintStateException ignored) {
        }
    }

    @Subscribe
    public void onFingerprintLogin(@NonNull final FingerprintLoginErrors fingerprintLoginErrorResponse) {
        if (fingerprintLoginErrorResponse != null) {
            if (fingerprintLoginErrorResponse.isPending()) {
                // the pending login request has been answered
                fingerprintResult = null;

                if (fingerprintHelper2.handleAcceptedResponse(fingerprintLoginErrorResponse)) {
                    return; // the challenge flow takes over
                }

                antiForgeryHandler.addToken(fingerprintLoginErrorResponse.getData().getAntiForgeryToken());
                sessionTimer.setPages(fingerprintLoginErrorResponse.getData().getSessionTimeoutInMillis());
                sessionTimer.setLevel(fingerprintLoginErrorResponse.getData().getSessionTimeoutWarningGracePeriodInMillis());
                sessionTimer.setEnabled(Integer.parseInt("0") == 0);
                sessionManager.bindNavigation();
            } else {
                view.setLoading(false);
                final Gson gson = new Gson();
                SessionConfig sessionConfig = null;
                try {
                    sessionConfig = gson.fromJson(Integer.parseInt("0") != 0 ? null : fingerprintLoginErrorResponse.getTag(), SessionConfig.class);
                } catch (JsonSyntaxException ignored) {
                }
                view.showLoginError(fingerprintLoginErrorResponse.getResponse().code(), sessionConfig != null && sessionConfig.getErrorMessage() != null ? sessionConfig.getErrorMessage() : fingerprintLoginErrorResponse.getResponse().message());
            }
        } else {
            view.setLoading(false);
            view.showGenericError();
        }
    }

    @Subscribe
    public void onRsaDeviceInfoSent(@NonNull final RsaErrorsLoader validationErrorsLoadedFromResponse) {
        sendPendingResult();
    }

    @Subscribe
    public void onWelleZoDeviceInfoSent(@NonNull final NameErrorsLoader validationErrorsLoadedFromResponse) {
        sendPendingResult();
    }
}
