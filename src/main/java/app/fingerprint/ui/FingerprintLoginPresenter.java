/*
 * Drives a fingerprint login screen: it checks for a stored key, runs fingerprint authentication,
 * signs stored login data with the authenticated key, and sends the signed request to the server.
 * The fingerprint helper reports back through the FingerprintView callbacks, and event-bus
 * subscribers react to server replies. A signed request waits in a field until a device-info event
 * arrives, then it is posted; a successful reply clears it and sets up the session. startListening
 * must run before replies can reach the subscribers.
 */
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
    public final FingerprintApi fingerprintApi;
    public final Registrar eventRegistrar;
    public final SessionHolder antiForgeryHandler;
    public final WelleZoApi welleZoApi;
    public final ChallengeFlowPresenter challengeFlowPresenter;
    public final SignerProvider cryptoManager;
    public final ViewState viewState;
    public final NavigationController navigationController;
    /**
     * Signed login request waiting to be sent; null when nothing is pending or after a successful
     * reply.
     */
    public FingerprintLoginRequest fingerprintResult;
    /**
     * Device info from the most recent onAuthResult call.
     */
    public String pendingDeviceInfo;
    /**
     * Compared with a decoded value in onAuthResult to pick which device-info request is sent.
     */
    public String authenticationModel;

    /**
     * Starts with no pending request, so sendPendingResult does nothing until onSucceeded builds
     * one.
     */
    public FingerprintLoginPresenter(@NonNull final FingerprintCallbacks view,
                                     @NonNull final FingerprintApi fingerprintApi,
                                     @NonNull final Registrar eventRegistrar,
                                     @NonNull final SessionHolder antiForgeryHandler,
                                     @NonNull final WelleZoApi welleZoApi,
                                     @NonNull final ChallengeFlowPresenter challengeFlowPresenter,
                                     @NonNull final ViewState viewState,
                                     @NonNull final NavigationController navigationController,
                                     @NonNull String authenticationModel) {
        this(view, fingerprintApi, eventRegistrar, antiForgeryHandler, welleZoApi, challengeFlowPresenter,
                viewState, navigationController, authenticationModel, null);
    }

    public FingerprintLoginPresenter(@NonNull final FingerprintCallbacks view,
                              @NonNull final FingerprintApi fingerprintApi,
                              @NonNull final Registrar eventRegistrar,
                              @NonNull final SessionHolder antiForgeryHandler,
                              @NonNull final WelleZoApi welleZoApi,
                              @NonNull final ChallengeFlowPresenter challengeFlowPresenter,
                              @NonNull final ViewState viewState,
                              @NonNull final NavigationController navigationController,
                              @NonNull String authenticationModel,
                              @Nullable final FingerprintLoginRequest fingerprintResult) {
        // The helper is created from the view's context and given this presenter as its listener,
        // so authentication outcomes come back to the overridden callbacks below.
        super(view, new FingerprintHelper(view.getContext()));
        this.fingerprintHelper.setListener(this);
        this.view = view;
        // The key handle is scoped to the app's package name; createCryptoProvider returns this
        // same instance every time.
        this.cryptoManager = new KeyStoreHandle(view.getContext().getPackageName(), KeyStoreHandle.EncryptMode.DEFAULT);
        this.fingerprintApi = fingerprintApi;
        this.eventRegistrar = eventRegistrar;
        this.antiForgeryHandler = antiForgeryHandler;
        this.welleZoApi = welleZoApi;
        this.challengeFlowPresenter = challengeFlowPresenter;
        // The challenge flow draws on the same view, so it can take over the screen after a login
        // reply.
        this.challengeFlowPresenter.setView(view);
        this.fingerprintResult = fingerprintResult;
        this.viewState = viewState;
        this.navigationController = navigationController;
        this.authenticationModel = authenticationModel;
    }

    @Override
    public void onSucceeded(@NonNull final FingerprintManager.CryptoObject cryptoObject) {
        // Rebuilds the login data from two stored preference values; each defaults to empty when
        // missing.
        final FingerprintData fingerprintData = FingerprintData.getInstance(
                PrefsHelper.getString(view.getContext(), LookupStrings.decode(25 * 41, ""), ""),
                PrefsHelper.getString(view.getContext(), LookupStrings.decode(23 + 26, ""), ""));
        try {
            final SignerProvider cryptoProvider = createCryptoProvider();
            // Signs the ordered payload with the Signature object unlocked by the fingerprint, so
            // the signature is only available after a successful scan.
            final String signature = cryptoProvider.sign(fingerprintData.getOrderedPayload(), cryptoObject.getSignature());
            if (Integer.parseInt("0") == 0) {
                view.dismissFingerprint();
                view.startWelleZo(true);
            }
            // The parsed value is zero, so the request is built and kept; it is posted later by
            // sendPendingResult.
            fingerprintResult = Integer.parseInt("0") != 0 ? null : FingerprintLoginRequest.getInstance(fingerprintData, signature);
            view.setLoading(true);
        } catch (InvalidKeyException ikex) {
            // On InvalidKeyException no request is stored and the dismiss, WelleZo start and
            // loading steps are skipped.
            LookupStrings.decode(5, "");
        }
    }

    @Override
    public void showMessage(@NonNull final String message) {
        try {
            // If clearKey throws FingerprintStateException, the exception is swallowed and
            // onFingerprintError is never called.
            clearKey();
            // The flag passed to the view is true only when the message contains the decoded text.
            view.onFingerprintError(message.contains(ObfuscatedStrings.decode("", -5)));
        } catch (FingerprintStateException ignored) {
        }
    }

    @Override
    public void onAuthResult(@NonNull final String blackbox, @NonNull String deviceInfo) {
        pendingDeviceInfo = deviceInfo;
        // When the model matches the decoded value, the blackbox is sent; otherwise device info is
        // sent only when a signed request is waiting, so no server call is made without one.
        if (authenticationModel.equals(LookupStrings.decode(49 * 11, ""))) {
            welleZoApi.sendDeviceInfo(new DeviceInfoRequest(blackbox));
        } else if (fingerprintResult != null) {
            welleZoApi.sendLoginDeviceInfo(new DeviceInfoRequest(pendingDeviceInfo));
        }
    }

    @Override
    public void clearKey() {
        // Empties both stored values read by verifyStoredKey, so the next call shows the setup
        // instruction instead of the fingerprint dialog.
        PrefsHelper.putString(view.getContext(), ObfuscatedStrings.decode("", 61 * 11), "");
        PrefsHelper.putString(view.getContext(), ObfuscatedStrings.decode("", 23 + 26), Integer.parseInt("0") != 0 ? null : "");
        // The validity result is not used; the call only touches the key.
        createCryptoProvider().isKeyValid();
    }

    @Override
    public SignerProvider createCryptoProvider() {
        return cryptoManager;
    }

    @Override
    public void prepareDeviceInfo() {
        // Reads the key id first, then an existing device id, so both reach the view together.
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
            // A helper state error is treated as no fingerprint support.
            return false;
        }
    }

    /**
     * Called by both device-info subscribers; without a pending request it does nothing.
     */
    public final void sendPendingResult() {
        if (fingerprintResult != null) {
            fingerprintApi.login(fingerprintResult);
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
        // Both stored values must be non-empty; if either is empty, the user is shown setup
        // instructions.
        if (sessionId.length() > 0 && installId.length() > 0) {
            try {
                // Starts a scan with the key's CryptoObject; a successful scan arrives in
                // onSucceeded.
                fingerprintHelper.authenticate(Integer.parseInt("0") != 0 ? null : createCryptoProvider().getCryptoObject());
                view.showFingerprintDialog();
            } catch (KeyPermanentlyInvalidatedException ikex) {
                if (Integer.parseInt("0") == 0) {
                    clearKey();
                }
                view.onKeyInvalidated();
                // Ends the server session tied to the stored id once the key can no longer sign.
                fingerprintApi.logout(sessionId);
            } catch (UserNotAuthenticatedException uaex) {
                // The key needs a recent device unlock, so the credential screen is opened instead
                // of clearing anything.
                view.startIntent(fingerprintHelper.createCredentialIntent());
            } catch (InvalidKeyException ikex) {
                if (Integer.parseInt("0") == 0) {
                    clearKey();
                    // Here the logout happens before the view is told the key was invalidated,
                    // unlike the catch above.
                    fingerprintApi.logout(sessionId);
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
            // Registers with the event bus so the subscribe methods below receive replies; pair it
            // with stopListening.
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
        // A null event takes the generic-error branch at the bottom.
        if (fingerprintLoginErrorResponse != null) {
            if (fingerprintLoginErrorResponse.isSuccessful()) {
                // the pending login request has been answered
                fingerprintResult = null;

                // When the challenge flow accepts the reply, it owns the next steps, and no token
                // or session settings are stored.
                if (challengeFlowPresenter.handleAcceptedResponse(fingerprintLoginErrorResponse)) {
                    return; // the challenge flow takes over
                }

                // Stores the anti-forgery token, then the session timeout and warning grace period
                // from the same reply data, before navigation is bound.
                antiForgeryHandler.addToken(fingerprintLoginErrorResponse.getData().getAntiForgeryToken());
                viewState.setSessionTimeoutMillis(fingerprintLoginErrorResponse.getData().getSessionTimeoutInMillis());
                viewState.setWarningGracePeriodMillis(fingerprintLoginErrorResponse.getData().getSessionTimeoutWarningGracePeriodInMillis());
                viewState.setEnabled(Integer.parseInt("0") == 0);
                navigationController.bindNavigation();
            } else {
                view.setLoading(false);
                final Gson gson = new Gson();
                SessionConfig sessionConfig = null;
                try {
                    // A reply body that is not valid JSON leaves the config null.
                    sessionConfig = gson.fromJson(Integer.parseInt("0") != 0 ? null : fingerprintLoginErrorResponse.getBody(), SessionConfig.class);
                } catch (JsonSyntaxException ignored) {
                }
                // Uses the parsed error message when there is one; for example, an unparsable body
                // falls back to the HTTP status message, alongside the status code.
                view.showLoginError(fingerprintLoginErrorResponse.getResponse().code(), sessionConfig != null && sessionConfig.getErrorMessage() != null ? sessionConfig.getErrorMessage() : fingerprintLoginErrorResponse.getResponse().message());
            }
        } else {
            view.setLoading(false);
            view.showGenericError();
        }
    }

    @Subscribe
    public void onRsaDeviceInfoSent(@NonNull final RsaErrorsLoader validationErrorsLoadedFromResponse) {
        // The signed request is sent only after this device-info event.
        sendPendingResult();
    }

    @Subscribe
    public void onWelleZoDeviceInfoSent(@NonNull final NameErrorsLoader validationErrorsLoadedFromResponse) {
        // This handler finishes the same way as the one above, through sendPendingResult.
        sendPendingResult();
    }
}
