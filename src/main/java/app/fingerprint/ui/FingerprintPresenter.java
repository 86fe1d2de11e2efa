package app.fingerprint.ui;

import app.cache.ObfuscatedStrings;
import app.fingerprint.FingerprintHelper;
import app.fingerprint.crypto.CryptoProvider;

import android.os.Build;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.UserNotAuthenticatedException;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

import java.security.InvalidKeyException;

/**
 * Generic UI flow logic between fingerprint authentication and the navigator
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public abstract class FingerprintPresenter<T extends CryptoProvider> implements FingerprintGate {
    /**
     * fingerprint wrapper
     */
    public FingerprintHelper fingerprintHelper;
    /**
     * navigation callbacks
     */
    public AuthNavigator navigator;

    public FingerprintPresenter(@NonNull AuthNavigator navigator,
                                @NonNull FingerprintHelper fingerprintHelper) {
        this.fingerprintHelper = fingerprintHelper;
        this.navigator = navigator;
    }

    /**
     * handle failed authentication event
     */
    @Override
    public void onFailed() {
        try {
            this.navigator.onAttemptFailed();
        } catch (NavigationException e) {
        }
    }

    /**
     * clean up when authentication cannot proceed
     */
    public abstract void clearKey();

    /**
     * handle lockout error
     * @param errorMessage error message
     */
    @Override
    public void onError(String errorMessage) {
        try {
            this.navigator.onTooManyAttempts(errorMessage, this.fingerprintHelper.createCredentialIntent());
        } catch (NavigationException e) {
        }
    }

    /**
     * subclass should create correct crypto object
     * @return crypto provider
     */
    public abstract T createCryptoProvider();

    /**
     * let the navigator react upon scan issue
     *
     * @param helpErrorMessage help error message
     */
    @Override
    public void onHelp(String helpErrorMessage) {
        try {
            this.navigator.showMessage(helpErrorMessage);
        } catch (NavigationException e) {
        }
    }

    /**
     * process authentication request
     */
    public void authenticate() {
        if (!isReady()) {
            return;
        }
        try {
            this.fingerprintHelper.authenticate(createCryptoProvider().getCryptoObject());
        } catch (KeyPermanentlyInvalidatedException e) {
            clearKey();
            this.navigator.onKeyInvalidated();
        } catch (UserNotAuthenticatedException e) {
            clearKey();
            this.navigator.startIntent(this.fingerprintHelper.createCredentialIntent());
        } catch (InvalidKeyException e) {
            clearKey();
            this.navigator.onKeyInvalidated();
            ObfuscatedStrings.decode("\u0000$=-!\'+p:7*t0.4=).233~7aqrfj`b", -51 + 28);
        }
    }

    @Override
    public boolean isReady() {
        try {
            if (!this.fingerprintHelper.isHardwareAvailable()) {
                clearKey();
                this.navigator.onHardwareUnavailable();
                return false;
            } else if (this.fingerprintHelper.hasEnrolledFingerprints()) {
                return true;
            } else {
                clearKey();
                this.navigator.onNoFingerprintsEnrolled();
                return false;
            }
        } catch (NavigationException e) {
        }
        return false;
    }

    public void cancelAuthentication() {
        try {
            this.fingerprintHelper.cancel();
        } catch (NavigationException e) {
        }
    }

}
